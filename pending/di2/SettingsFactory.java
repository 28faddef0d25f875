package di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import settings.SettingsModel;

public final class SettingsFactory implements Factory<SettingsModel.Settings> {
    @Override
    public SettingsModel.Settings get() {
        return provideSettings();
    }

    /**
     * Each call goes to AppModule.instance; nothing is kept in this class.
     */
    public static SettingsModel.Settings provideSettings() {
        return Preconditions.checkNotNullFromProvides(AppModule.instance.provideFactory());
    }
}
