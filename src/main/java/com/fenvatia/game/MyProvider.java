/*
 * Empty FileProvider subclass, so it behaves exactly like FileProvider.
 */
package com.fenvatia.game;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
