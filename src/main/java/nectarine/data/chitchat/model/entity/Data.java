/*
 * Mutable bean whose odd field names let a parser fill it by key. AdInfo nests the region names of
 * the place. All fields start null or 0 until set.
 */
package nectarine.data.chitchat.model.entity;

/**
 * One place of a nearby place search. Field names follow the JSON keys.
 */
public class Data {
    private String title;
    /**
     * A double with no unit fixed by this class. It reads 0.0 when the key is missing.
     */
    private double _distance;
    /**
     * Null until set; readers should check it before calling getCity and the other region getters.
     */
    private AdInfo ad_info;

    public double get_distance() {
        return _distance;
    }

    public AdInfo getAd_info() {
        return ad_info;
    }

    public String getTitle() {
        return title;
    }

    public void set_distance(double _distance) {
        this._distance = _distance;
    }

    public void setAd_info(AdInfo ad_info) {
        this.ad_info = ad_info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Three region names as plain text: province, city and district, from broadest to narrowest.
     */
    public static class AdInfo {
        private String province;
        private String city;
        private String district;

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getProvince() {
            return province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }
}
