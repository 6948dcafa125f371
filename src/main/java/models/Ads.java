/*
 * Pairs an array of ads with a boolean status flag; both are returned and set as given.
 */
package models;

public class Ads {
    Ad[] ads;
    boolean status;

    public Ad[] getAds() { return ads; }
    public boolean getStatus() { return status; }

    public void setAds(Ad[] ads) { this.ads = ads; }
    public void setStatus(boolean status) { this.status = status; }
}
