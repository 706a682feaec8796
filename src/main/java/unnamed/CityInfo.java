package unnamed;

import com.cyrelor.android.bean.City;

/**
 * The city picked in CityPickerActivity in "renzheng" mode.
 */
public class CityInfo {
    private City city;

    public CityInfo(City city) {
        this.city = city;
    }

    public City getCity() {
        return city;
    }
}
