package com.ixvonix.lib

import android.app.Application

/** The application's shared objects, made on first use after the start (runAppInit). */
class AppDependencies(val application: Application)
