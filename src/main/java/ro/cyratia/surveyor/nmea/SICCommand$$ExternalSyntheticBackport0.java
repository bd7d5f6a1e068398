/*
 * Declares an empty final class that has no fields or methods.
 */
package ro.cyratia.surveyor.nmea;

public final class SICCommand$$ExternalSyntheticBackport0 {
}
