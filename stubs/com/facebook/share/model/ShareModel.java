/*
 * Stand-in for the Facebook SDK (a sign-in service): what a share or game request dialog hands its Facebook
 * screen, as the extras of the intent that starts it.
 */
package com.facebook.share.model;

import android.os.Bundle;

public interface ShareModel {
    Bundle getParams();
}
