package unnamed;

/** The mediation request the Google Mobile Ads SDK hands a custom event with each ad request. */
public interface AdRequest {
}
