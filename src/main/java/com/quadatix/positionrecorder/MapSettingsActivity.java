/*
 * Builds the map settings screen and saves its choices for one of three scopes held in scope: 1
 * for one session, 2 for the current activity's defaults, 3 for the live map. onCreate maps the
 * intent extras to a scope, then either fills the screen at once through populateSettings or
 * starts a background SettingsTask first. populateSettings loads the map source, overlay layers
 * and track style for the scope into fields, then builds each options group with the build methods
 * and bindCheckBox. Listeners made here are handed this activity, and saveSettings writes the
 * shared fields back to the session, the defaults or the live preferences.
 */
package com.quadatix.positionrecorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;

import unnamed.BackgroundCheckedListener;
import unnamed.QueryRunner;
import unnamed.Logger2;
import unnamed.SettingsState;
import unnamed.BackgroundExecutor;
import unnamed.ConstantsUtil;
import unnamed.InsetsHelper;
import unnamed.SettingsTask;
import unnamed.BookmarkSettings;
import unnamed.DefaultButtonListener;
import unnamed.FeatureFlags;
import unnamed.SaveSettingsTask;
import unnamed.ActivityHost;
import unnamed.SaveLiveSettingsTask;
import unnamed.BackgroundOptionSource;
import unnamed.ClickDispatcher;
import unnamed.LayerToggleHandler;
import unnamed.SettingsHelper;
import unnamed.ColorSwatchController;
import unnamed.GpxUtils;
import unnamed.MarkerStyleClickListener;
import unnamed.MapOverlay;
import unnamed.MapBackground;
import unnamed.ColorPalettes;
import unnamed.CheckChangeListener;
import unnamed.DataStores;
import unnamed.SessionRecord;

/**
 * Map settings screen. The "scope" extra picks what is edited: one recorded
 * session (the default), the defaults of the current activity ("default"),
 * or the live map ("live").
 */
public class MapSettingsActivity extends ActivityHost {
    /**
     * Swatches offered for bookmark colour; the first entry is BookmarkSettings.DEFAULT_COLOUR, so
     * the colour used when nothing is stored is always one of the choices.
     */
    public static final int[] bookmarkColours = {
            BookmarkSettings.DEFAULT_COLOUR, 0xFFE53935, 0xFFFDD835,
            0xFF43A047, 0xFF00ACC1, 0xFF1E88E5,
            0xFFD81B60, 0xFFFFFFFF
    };
    /**
     * Despite the name, buildMarkerOptions uses these as the colour swatches for the start, end
     * and current-position markers.
     */
    public static final int[] trackColours = {
            0xFF00FF00, 0xFFFF0000, 0xFFFFFF00, 0xFF1E88E5,
            0xFFFF9800, 0xFFD81B60, 0xFFFFFFFF, 0xFF000000
    };
    /**
     * Read from the "session_id" extra and 0 when it is absent; saveLiveSettings writes nothing
     * unless it is above 0.
     */
    public int sessionId;

    /**
     * Chosen map background, filled by populateSettings and read by buildBackgroundOptions and
     * saveSettings, whose getCode() calls need it set first.
     */
    public unnamed.MapBackground mapSource;
    /**
     * trackColourMode, trackColour and trackGradient are resolved from the style string in
     * populateSettings, given to ColorSwatchController, and turned back into one style string by
     * ColorPalettes.describeSettings when saving.
     */
    public int trackColourMode;
    public int trackColour;
    public int trackGradient;
    /**
     * 1 is a single session (the default), 2 is activity defaults, 3 is the live map; onCreate
     * sets 2 or 3 from the "scope" extra.
     */
    public int scope = 1;
    /**
     * populateSettings appends the enabled overlays here; buildLayerOptions reads it for each
     * tick's state and saveSettings turns it into a key string or per-layer flags.
     */
    public final ArrayList<unnamed.MapOverlay> selectedLayers = new ArrayList<>();


    /**
     * Queues a background write of the source code, layer keys and style for the session, only in
     * live scope with a session id above 0; in every other case it does nothing.
     */
    public final void saveLiveSettings(unnamed.MapBackground source, java.util.ArrayList<unnamed.MapOverlay> layers, String styleString) {
        if (scope == 3 && sessionId > 0) {
            String sourceCode = source.getCode();
            String layersCode = unnamed.MapOverlay.keysToString(layers);
            Context context = getApplicationContext();
            unnamed.BackgroundExecutor.execute(new unnamed.SaveLiveSettingsTask(context, sessionId, sourceCode, layersCode, styleString, (byte) 0));
        }
    }

    /**
     * session is read only in the first branch; onCreate passes null for the default and live
     * scopes.
     */
    public final void populateSettings(unnamed.SessionRecord session) {
        TextView titleView = findViewById(R.id.tv_title);
        TextView subtitleView = findViewById(R.id.tv_track_name);
        TextView statsView = findViewById(R.id.tv_footer);

        // The branches pick where the starting values come from: the session record, the saved
        // defaults for the current activity, or the live map settings.
        int scopeIndex = unnamed.ConstantsUtil.toZeroBased(scope);
        String styleString = null;
        if (scopeIndex == 0) {
            subtitleView.setText(session.name);
            mapSource = unnamed.MapBackground.fromCode(session.mapSource, unnamed.MapBackground.loadSaved(this));
            selectedLayers.addAll(unnamed.MapOverlay.parseEnabled(this, session.poiLayers));
            styleString = session.trackStyle;
            statsView.setText("");
        } else if (scopeIndex == 1) {
            titleView.setText("Map settings · " + getScopeName());
            subtitleView.setText("What every " + getScopeName() + " map starts with.");
            mapSource = unnamed.MapBackground.loadSaved(this);
            selectedLayers.addAll(unnamed.MapOverlay.loadEnabled(this));
            statsView.setText("");
        } else {
            subtitleView.setText("");
            mapSource = SettingsHelper.getLiveMapSource(this);
            selectedLayers.addAll(SettingsHelper.getLiveMapLayers(this));
            // Only the session and live branches set a style string; the default branch leaves it
            // null, which the track colour steps below treat as having no stored style.
            styleString = getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getString("live_map_style", null);
            statsView.setText("");
        }

        trackColourMode = unnamed.ColorPalettes.resolveMode(unnamed.ColorPalettes.modeOptions(this), styleString);
        trackGradient = unnamed.ColorPalettes.resolveGradient(unnamed.ColorPalettes.gradientOptions(this), styleString);
        // With no style string the fallback is the palette's default colour; otherwise opaque blue
        // 0xFF0000FF is passed, so a stored style that yields no colour resolves to blue.
        int fallbackColour = styleString == null ? unnamed.ColorPalettes.defaultColour(this) : 0xFF0000FF;
        trackColour = unnamed.ColorPalettes.resolveColour(fallbackColour, styleString);

        // The card with the save and reset default buttons is hidden in default scope, where the
        // screen already edits the defaults; the text and listeners for it are set further down
        // only when scope is not 2.
        findViewById(R.id.card_defaults).setVisibility(scope == 2 ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_defaults_hint).setVisibility(View.GONE);

        // Empty text collapses the view, so in live scope, where the subtitle is set to "", no
        // blank line is left; the stats view is set to "" in every branch and so always ends up
        // hidden.
        subtitleView.setVisibility(subtitleView.getText().length() == 0 ? View.GONE : View.VISIBLE);
        statsView.setVisibility(statsView.getText().length() == 0 ? View.GONE : View.VISIBLE);

        buildBackgroundOptions();
        buildLayerOptions();

        CompoundButton regionalCb = findViewById(R.id.cb_regional);
        TextView regionalHint = findViewById(R.id.tv_regional_hint);
        unnamed.SettingsTask regionalTrigger = new unnamed.SettingsTask(this, (byte) 2);
        // Builds the hint from the distinct region names of all map backgrounds; the LinkedHashSet
        // keeps first-seen order and lists a region shared by two backgrounds only once.
        StringBuilder hintRegions = new StringBuilder("Maps and layers that cover one country only (");
        LinkedHashSet<String> regions = new LinkedHashSet<>();
        for (unnamed.MapBackground source : unnamed.MapBackground.values()) {
            if (source.region != null) regions.add(source.region);
        }
        hintRegions.append(TextUtils.join(", ", regions));
        hintRegions.append("). Hidden unless you ask.");
        regionalHint.setText(hintRegions.toString());
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not fire the change handler.
        regionalCb.setChecked(getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getBoolean("regional_shown", false));
        regionalCb.setOnCheckedChangeListener(new unnamed.CheckChangeListener(this, regionalTrigger, (byte) 0));

        ChipGroup modesView = findViewById(R.id.chips_track_mode);
        LinearLayout colourSwatchesView = findViewById(R.id.ll_track_colours);
        new unnamed.ColorSwatchController(this, modesView, colourSwatchesView, trackColourMode, trackColour, trackGradient, new unnamed.SettingsState(this, (byte) 8));

        // bm_show is bound before buildBookmarkColours, which calls updateBookmarkState again once
        // the swatches exist so they pick up the enabled state.
        bindCheckBox(R.id.cb_bm_show, "bm_show");
        bindCheckBox(R.id.cb_bm_names, "bm_names");
        buildBookmarkColours();
        buildMarkerOptions();

        bindCheckBox(R.id.cb_scale, "map_scale");
        bindCheckBox(R.id.cb_fs_button, "fs_button");
        bindCheckBox(R.id.cb_fs_legend, "fs_legend");
        bindCheckBox(R.id.cb_fs_settings, "fs_settings");
        bindCheckBox(R.id.cb_fs_layers, "fs_layers");
        bindCheckBox(R.id.cb_fs_bookmark, "fs_bookmark");

        if (scope != 2) {
            ((TextView) findViewById(R.id.tv_defaults_title)).setText("Default for Activity: " + getScopeName());
            ((MaterialButton) findViewById(R.id.btn_save_default)).setText("Make this my default for " + getScopeName());
            ((MaterialButton) findViewById(R.id.btn_use_default)).setText("Back to the " + getScopeName() + " defaults");
            findViewById(R.id.btn_save_default).setOnClickListener(new unnamed.DefaultButtonListener(this, (byte) 1));
            findViewById(R.id.btn_use_default).setOnClickListener(new unnamed.DefaultButtonListener(this, (byte) 0));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // setContentView must come before populateSettings, since every findViewById there expects
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_settings);
        unnamed.InsetsHelper.apply(this, R.id.root_map_settings, 720, null, null);
        sessionId = getIntent().getIntExtra("session_id", 0);

        // Any missing or other value keeps the default scope 1.
        String scopeStr = getIntent().getStringExtra("scope");

        if ("default".equals(scopeStr)) {
            scope = 2; // SCOPE_DEFAULT
        } else if ("live".equals(scopeStr)) {
            scope = 3; // SCOPE_LIVE
        }

        // Default and live settings come from preferences and can be shown at once.
        if (scope != 1) {
            populateSettings(null);
            return;
        }

        // A single session is loaded off the main thread first
        unnamed.BackgroundExecutor.execute(new unnamed.SettingsTask(this, (byte) 0));
    }

    /**
     * Reads the label of the current ScreenMode; it does not depend on scope and is used for the
     * activity name in titles, subtitles and button text.
     */
    public final String getScopeName() { return unnamed.ScreenMode.current(this).label; }

    public final void broadcastAction(String action) {
        // setPackage limits delivery to receivers in this app's own package.
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }

    public final void buildBackgroundOptions() {
        RadioGroup group = findViewById(R.id.rg_background);
        unnamed.MapBackground selected = mapSource;
        unnamed.BackgroundOptionSource changeHandler = new unnamed.BackgroundOptionSource(this, (byte) 0);
        // The listener is removed before the buttons are rebuilt and checked, so clearing and
        // re-checking does not report a selection change; it is attached again at the end.
        group.setOnCheckedChangeListener(null);
        group.removeAllViews();
        boolean wasRegional = false;
        for (unnamed.MapBackground source : unnamed.MapBackground.listAvailable(this, selected)) {
            // wasRegional makes the divider and "Regional maps" header appear only once, just
            // before the first background that has a region.
            if (source.region != null && !wasRegional) {
                wasRegional = true;
                View divider = new View(this);
                divider.setBackgroundColor(0x33888888);
                ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, GpxUtils.dpToPx(this, 1));
                group.addView(divider, dividerParams);
                TextView header = new TextView(this);
                header.setText("Regional maps");
                header.setTextColor(getColor(R.color.text_primary));
                header.setTextSize(14f);
                header.setTypeface(null, Typeface.BOLD);
                header.setPadding(0, GpxUtils.dpToPx(this, 16), 0, GpxUtils.dpToPx(this, 4));
                group.addView(header);
            }
            RadioButton radio = new RadioButton(this);
            radio.setId(View.generateViewId());
            radio.setText(source.getDisplayName());
            radio.setTextColor(getColor(R.color.text_primary));
            // The tag carries the MapBackground itself, so the checked-change listener can tell
            // which source a radio button stands for.
            radio.setTag(source);
            radio.setChecked(source == selected);
            group.addView(radio);
        }
        group.setOnCheckedChangeListener(new unnamed.BackgroundCheckedListener(selected, changeHandler));
    }

    public final void buildBookmarkColours() {
        LinearLayout box = findViewById(R.id.ll_bm_colours);
        box.removeAllViews();
        int selected;
        // In live scope the live colour is used, falling back to the general bm_colour and then to
        // the default colour; other scopes read bm_colour directly.
        if (scope == 3) {
            selected = SettingsHelper.getPrefs(this).getInt("live_bm_colour",
                    getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getInt("bm_colour", BookmarkSettings.DEFAULT_COLOUR));
        } else {
            selected = getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getInt("bm_colour", BookmarkSettings.DEFAULT_COLOUR);
        }
        float density = getResources().getDisplayMetrics().density;
        for (int colour : bookmarkColours) {
            View swatch = new View(this);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(colour);
            // The chosen swatch gets a 4 dp text-coloured ring and the rest a 1 dp grey one; at
            // density 2.0 that is 8 px against 2 px on a 60 px circle. When the stored colour is
            // not in the list, no swatch is ringed.
            int border = colour == selected ? getColor(R.color.text_primary) : 0x66888888;
            drawable.setStroke(Math.round((colour == selected ? 4 : 1) * density), border);
            swatch.setBackground(drawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.round(30 * density), Math.round(30 * density));
            params.setMarginEnd(Math.round(8 * density));
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new unnamed.ClickDispatcher(this, colour, (byte) 2));
            box.addView(swatch);
        }
        // Reapplies the enabled state and dimming to the swatches just created, which did not
        // exist when bm_show was bound.
        updateBookmarkState();
    }

    public final void buildLayerOptions() {
        LinearLayout box = findViewById(R.id.ll_layers);
        java.util.List<unnamed.MapOverlay> enabled = selectedLayers;
        Objects.requireNonNull(enabled);
        unnamed.LayerToggleHandler handler = new unnamed.LayerToggleHandler(this);
        box.removeAllViews();
        getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getBoolean("regional_shown", false);
        // Every overlay gets a tick box and a description line indented 32 dp under it; a tick is
        // checked when selectedLayers contains that layer.
        for (unnamed.MapOverlay layer : unnamed.MapOverlay.values()) {
            CheckBox tick = new CheckBox(this);
            tick.setText(layer.title);
            tick.setTextColor(getColor(R.color.text_primary));
            tick.setChecked(enabled.contains(layer));
            tick.setOnCheckedChangeListener(new unnamed.CheckChangeListener(handler, layer, (byte) 1));
            box.addView(tick);
            TextView note = new TextView(this);
            note.setText(layer.description);
            note.setTextSize(12f);
            note.setTextColor(getColor(R.color.text_primary));
            note.setPadding(GpxUtils.dpToPx(this, 32), 0, 0, GpxUtils.dpToPx(this, 4));
            box.addView(note);
        }
    }

    public final void buildMarkerOptions() {
        LinearLayout box = findViewById(R.id.ll_markers);
        box.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Shape glyphs are indexed with shapeIndex - 1 below, so the shape sequence must run from
        // 1 to 4 to stay within these four entries.
        String[] shapes = {"●", "■", "◆", "▲"};
        for (int markerType : unnamed.ConstantsUtil.copySequence(3)) {
            TextView label = new TextView(this);
            // Any type other than 1 or 2 is labelled "End".
            String title = markerType == 2 ? "Current position" : markerType == 1 ? "Start" : "End";
            label.setText(title);
            label.setTextColor(getColor(R.color.text_primary));
            label.setPadding(0, Math.round(12 * density), 0, 0);
            box.addView(label);
            LinearLayout shapesRow = new LinearLayout(this);
            shapesRow.setOrientation(LinearLayout.HORIZONTAL);
            // The stored shape for this marker type is shown at full opacity and the other shapes
            // at 0.35; the same rule with a 4 dp ring marks the stored colour below.
            int currentShape = QueryRunner.markerShape(this, markerType);
            for (int shapeIndex : unnamed.ConstantsUtil.copySequence(4)) {
                TextView button = new TextView(this);
                button.setText(shapes[shapeIndex - 1]);
                button.setTextSize(22f);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(getColor(R.color.text_primary));
                button.setAlpha(shapeIndex == currentShape ? 1f : 0.35f);
                // At density 2.0 each shape button is 88 by 80 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.round(44 * density), Math.round(40 * density));
                button.setLayoutParams(params);
                // The same listener class handles both rows; the last argument tells a shape
                // choice (0) from a colour choice (1).
                button.setOnClickListener(new unnamed.MarkerStyleClickListener(this, markerType, shapeIndex, (byte) 0));
                shapesRow.addView(button);
            }
            box.addView(shapesRow);
            LinearLayout colorsRow = new LinearLayout(this);
            colorsRow.setOrientation(LinearLayout.HORIZONTAL);
            int currentColour = QueryRunner.colorFor(this, markerType);
            for (int colour : trackColours) {
                View swatch = new View(this);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(colour);
                int border = colour == currentColour ? getColor(R.color.text_primary) : 0x66888888;
                drawable.setStroke(Math.round((colour == currentColour ? 4 : 1) * density), border);
                swatch.setBackground(drawable);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.round(28 * density), Math.round(28 * density));
                params.setMarginEnd(Math.round(6 * density));
                params.topMargin = Math.round(4 * density);
                swatch.setLayoutParams(params);
                swatch.setOnClickListener(new unnamed.MarkerStyleClickListener(this, markerType, colour, (byte) 1));
                colorsRow.addView(swatch);
            }
            box.addView(colorsRow);
        }
    }

    /**
     * When bm_show is unchecked the names tick and every colour swatch are disabled and the colour
     * label and row are dimmed to half opacity.
     */
    public final void updateBookmarkState() {
        boolean shown = ((CheckBox) findViewById(R.id.cb_bm_show)).isChecked();
        findViewById(R.id.cb_bm_names).setEnabled(shown);
        findViewById(R.id.tv_bm_colour).setAlpha(shown ? 1f : 0.5f);
        findViewById(R.id.ll_bm_colours).setAlpha(shown ? 1f : 0.5f);
        LinearLayout box = findViewById(R.id.ll_bm_colours);
        for (int i = 0; i < box.getChildCount(); i++) {
            box.getChildAt(i).setEnabled(shown);
        }
    }

    public final void bindCheckBox(int id, String key) {
        // In session scope the bookmark full-screen button is forced off and disabled, and no
        // listener is attached, so it cannot be changed there.
        if (scope == 1 && "fs_bookmark".equals(key)) {
            ((CheckBox) findViewById(id)).setChecked(false);
            findViewById(id).setEnabled(false);
            return;
        }
        CheckBox checkBox = findViewById(id);
        // Live scope reads the live value of the key; the other scopes read the general flag.
        if (scope == 3) {
            checkBox.setChecked(SettingsHelper.getLiveBoolean(this, key));
        } else {
            checkBox.setChecked(unnamed.FeatureFlags.isEnabled(this, key));
        }
        checkBox.setOnCheckedChangeListener(new unnamed.CheckChangeListener(this, key, (byte) 2));
        // Changing bm_show's initial state must also update the dependent bookmark controls.
        if ("bm_show".equals(key)) {
            updateBookmarkState();
        }
    }

    public final void saveSettings(boolean asDefault) {
        // The style string is built once and used for the log line, the session save and the live
        // save.
        String style = unnamed.ColorPalettes.describeSettings(trackColourMode, trackColour, trackGradient);
        unnamed.Logger2.d("map settings (" + unnamed.ConstantsUtil.getTrackingModeName(scope) + ") : session " + sessionId + ", " + mapSource.getCode() + ", layers " + unnamed.MapOverlay.describeKeys(selectedLayers) + ", colour " + style);

        int scopeIndex = unnamed.ConstantsUtil.toZeroBased(scope);
        if (scopeIndex == 0) {
            String sourceCode = mapSource.getCode();
            String layersCode = unnamed.MapOverlay.keysToString(selectedLayers);
            Context context = getApplicationContext();
            // The session is written in the background; asDefault is passed only here and is
            // ignored by the other two branches.
            unnamed.BackgroundExecutor.execute(new unnamed.SaveSettingsTask(this, context, sourceCode, layersCode, style, asDefault));
        } else if (scopeIndex == 1) {
            getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).edit()
                    .putString("map_background", mapSource.getCode()).apply();
            // Each overlay's flag is written, false for those not selected, so a layer that was
            // turned off is stored off rather than left at its old value.
            for (unnamed.MapOverlay layer : unnamed.MapOverlay.values()) {
                boolean enabled = selectedLayers.contains(layer);
                getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).edit()
                        .putBoolean(layer.prefKey, enabled).apply();
            }
            getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).edit()
                    .putString("track_colour_mode", unnamed.ConstantsUtil.getStyleKey(trackColourMode))
                    .putInt("track_colour", trackColour)
                    .putInt("track_gradient", trackGradient)
                    .apply();
            // After the preferences are written the profile for the current activity is persisted
            // and both change broadcasts tell other screens to reload.
            unnamed.DataStores.persistProfile(this, unnamed.ScreenMode.current(this));
            broadcastAction("MAP_BACKGROUND_CHANGED");
            broadcastAction("TRACK_STYLE_CHANGED");
        } else {
            // Live settings go to preferences in one edit; saveLiveSettings then also writes them
            // to the session when a session id above 0 was given.
            getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).edit()
                    .putString("live_map_source", mapSource.getCode())
                    .putString("live_map_layers", unnamed.MapOverlay.keysToString(selectedLayers))
                    .putString("live_map_style", style)
                    .apply();
            saveLiveSettings(mapSource, selectedLayers, style);
            broadcastAction("MAP_BACKGROUND_CHANGED");
            broadcastAction("TRACK_STYLE_CHANGED");
        }
    }
}
