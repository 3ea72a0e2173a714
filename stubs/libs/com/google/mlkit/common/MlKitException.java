// Stand-in for ML Kit's exception (com.google.mlkit:common), which no registry here serves: an
// ML Kit failure with its error code.
package com.google.mlkit.common;

import com.google.firebase.FirebaseException;

public class MlKitException extends FirebaseException {

    public MlKitException(String message, int code) {
        super(message + " (code " + code + ")");
    }
}
