/* Stand-in for the User Messaging Platform: why a form failed (see UserMessagingPlatform). */
package com.google.android.ump;

public class FormError {
    private FormError() {
    }
}
