/*
 * Bean for one map search result: its name, address and coordinates, plus a selection flag that a
 * list can toggle.
 */
package nectarine.data.chitchat.ui.entity;

/**
 * One place found on the map.
 */
public class SearchMapAddressEntity {
    private String name;
    private String address;
    /**
     * Kept on each item, so a list marks the chosen result by setting this. Nothing here clears
     * the flag on the other items.
     */
    private boolean select;
    /**
     * Latitude and longitude are stored as doubles, exactly as set.
     */
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
