package unnamed;

/** Told when WeatherManager has the conditions for the place it was asked about. */
public interface WeatherListener {
    void requestCurrentConditionWithLocationFinished();
}
