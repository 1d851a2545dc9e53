package unnamed;

/** The Android part of a client info; its fields are written by the encoder registered for it. */
public class AndroidClientInfoRecord {
}
