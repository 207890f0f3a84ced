/*
 * Forwards a preference click to one of six static SettingsFragment handlers, passing the captured
 * fragment and the clicked preference. It returns the handler's boolean, which the preference
 * framework reads as whether the click was handled.
 */
package com.valvinex.ninegradio.ui;

import androidx.preference.Preference;

/**
 * Routes preference clicks to the SettingsFragment handler selected by {@code kind}.
 */
public final class PreferenceChangeRouter implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;
    public final int kind;

    public PreferenceChangeRouter(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Kinds 0 to 4 select reset, export, import, about and licenses. Any other value,
        // negatives included, selects clear. The kind is fixed at construction, so a router keeps
        // the same handler for its whole lifetime.
        switch (this.kind) {
            case 0:
                return SettingsFragment.onResetPreferenceClick(this.fragment, preference);
            case 1:
                return SettingsFragment.onExportPreferenceClick(this.fragment, preference);
            case 2:
                return SettingsFragment.onImportPreferenceClick(this.fragment, preference);
            case 3:
                return SettingsFragment.onAboutPreferenceClick(this.fragment, preference);
            case 4:
                return SettingsFragment.onLicensesPreferenceClick(this.fragment, preference);
            default:
                return SettingsFragment.onClearPreferenceClick(this.fragment, preference);
        }
    }
}
