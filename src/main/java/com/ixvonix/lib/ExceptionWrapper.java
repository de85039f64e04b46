/*
 * An IOException subtype with only the implicit no-argument constructor and no fields.
 */
package com.ixvonix.lib;

import java.io.IOException;

public final class ExceptionWrapper extends IOException {
}
