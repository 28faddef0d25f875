package app.login;

/** The theme attributes the login module's screens resolve for the flavour's colours. */
public final class FlavorConfig {
    private FlavorConfig() {}

    public static final int colorSurface = R.attr.colorSurface;
}
