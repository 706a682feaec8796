package unnamed;

import com.cyrelor.android.bean.City;

/**
 * The city picked in CityPickerActivity (or restored by MatchFragment).
 */
public class CityChoice {
    private City location;

    public CityChoice(City location) {
        this.location = location;
    }

    public City getLocation() {
        return location;
    }
}
