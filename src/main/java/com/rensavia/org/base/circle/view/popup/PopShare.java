/*
 * A PopupWindow subtype that adds nothing and has only the implicit no-argument constructor.
 */
package com.rensavia.org.base.circle.view.popup;

import android.widget.PopupWindow;

public class PopShare extends PopupWindow {
}
