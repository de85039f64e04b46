/*
 * Declares a memberless class; ModuleDetailActivity keeps one instance as clickHandler.
 */
package com.norsalix.art.activity

class ModuleDetailClickHandler
