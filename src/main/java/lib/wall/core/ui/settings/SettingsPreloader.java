package lib.wall.core.ui.settings;

/**
 * Created once when SettingsFragment's class is loaded; the settings need nothing loaded ahead.
 */
public class SettingsPreloader {
}
