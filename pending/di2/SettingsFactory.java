package di2;

import bh.b_2;
import bh.c_2;

import settings.SettingsModel;

public final class SettingsFactory implements b_2<SettingsModel.Settings> {
    /**
     * Each call goes to AppModule.instance; nothing is kept in this class.
     */
    public static SettingsModel.Settings provideSettings() {
        return c_2.d(AppModule.instance.provideFactory());
    }
}
