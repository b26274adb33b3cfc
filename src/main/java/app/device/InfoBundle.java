package app.device;

/**
 * The campaign values the second tracker keeps (TrackerUtils' preferences) and sends: UTM source,
 * campaign, medium, term and time; ad key and ad source.
 */
public class InfoBundle {
    public String utmSource = "";
    public String utmCampaign = "";
    public String utmMedium = "";
    public String utmTerm = "";
    public String utmTime = "";
    public String adKey = "";
    public String adSource = "";
}
