/*
 * Plain mutable holder for one public string value, with no logic.
 */
package ro.cyratia.surveyor.data;

public class UserFingerprintTuple {

        /**
         * Defaults to null until a caller assigns it.
         */
        public String userFingerprint;
}
