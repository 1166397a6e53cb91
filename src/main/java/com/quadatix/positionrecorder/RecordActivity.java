/*
 * Runs the live recording screen: it starts a foreground recording service for a named session,
 * shows the incoming position, speed, altitude and distance as status texts, an optional
 * instrument panel, a map or plain track view and a satellite sky view, and keeps the controls in
 * step with the recording and paused flags. onCreate loads the screen configuration, builds the
 * views, restores saved state and re-attaches to a session remembered in preferences. onResume
 * registers the location broadcast receivers, sensors and a delayed GNSS task, and onPause undoes
 * them and posts the periodic updater 45 s later. updateStats copies the reading fields into the
 * text views, positionState and rd. Full screen hides every view around the map, saving and later
 * restoring their visibility and margins.
 */
package com.quadatix.positionrecorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.osmdroid.views.MapView;

import unnamed.TaggedDispatcher;
import unnamed.PointRow;
import unnamed.ExceptionUtils;
import unnamed.StatusTexts;
import unnamed.QueryRunner;
import unnamed.TrackStats;
import unnamed.GnssMonitor;
import unnamed.EdgeInsets;
import unnamed.Logger2;
import unnamed.RecordInsetsListener;
import unnamed.RecordButtonListener;
import unnamed.BackgroundExecutor;
import unnamed.ConstantsUtil;
import unnamed.RecordDialogListener;
import unnamed.RecordTask;
import unnamed.SessionTask;
import unnamed.SessionStore;
import unnamed.InsetsHelper;
import unnamed.Point2;
import unnamed.BookmarkSettings;
import unnamed.DeclinationHolder;
import unnamed.RecordingReceiver;
import unnamed.SwipeNavigationListener;
import unnamed.ErrorReporter;
import unnamed.CallbackHolder;
import unnamed.ActivityHost;
import unnamed.SyncState;
import unnamed.ResultContract;
import unnamed.ViewKeyDispatcher;
import unnamed.InsetsCallback;
import unnamed.ActionTask;
import unnamed.MapTask;
import unnamed.SessionNameWatcher;
import unnamed.SettingsHelper;
import unnamed.MapOverlay;
import unnamed.ServiceLauncher;
import unnamed.InstrumentRow;
import unnamed.MapContext;
import unnamed.ScreenConfig;
import unnamed.MapBackground;
import unnamed.ResultLauncher;
import unnamed.RetryTask;
import unnamed.RecordDisplay;
import unnamed.AttributionLayoutListener;

/**
 * The plain reading fields hold the latest values on screen; onSaveInstanceState writes them to
 * the bundle, onCreate reads them back, and updateStats copies them into the views, positionState
 * and rd.
 */
public class RecordActivity extends ActivityHost {
   public SessionStore sessionStore;
   public GnssMonitor gpsStatus;
   public ScreenConfig currentScreen;
   public StatusTexts statusTexts;
   public RecordDisplay rd;
   public TaggedDispatcher instrumentPanel;
   /**
    * Shared with the instrument panel and the sensor listener, both of which are given this object
    * in onCreate; NaN and -1 mark values that are not known yet.
    */
   public final TrackStats positionState;
   public View fullScreenButton;
   public View mapSettingsButton;
   public View mapLayersButton;
   public View mapBookmarkButton;
   public View skyToggleButton;
   public EditText sessionNameField;
   public MapContext mapPanel;
   public SkyView skyView;
   /**
    * Only read here, in updateSkyView, where it decides whether the toggle button and the
    * half-width sky can appear.
    */
   public boolean skyToggleEnabled;
   /**
    * Loaded from the "sky_hidden" preference in onCreate.
    */
   public boolean skyHidden;
   /**
    * Enabled only while in full screen, by applyFullScreenLayout.
    */
   public ActionTask backPressCallback;
   public GestureDetector gestureDetector;
   public boolean recording;
   public boolean resumed;
   /**
    * Posted 1 s after each onResume and removed in onPause.
    */
   public final RetryTask gpsRefresher;
   public boolean paused;
   public EdgeInsets mapPadding;
   public boolean fullScreen;
   public boolean keepScreenOn;
   /**
    * Removed in onResume and onDestroy, and posted 45 s after each onPause.
    */
   public final RecordTask periodicUpdater;
   public int tapCount;
   public long lastTapTime;
   public boolean unusedFlag;
   public CharSequence unusedTitle;
   public int unusedCount;
   /**
    * Stays null unless the current screen shows one of the instruments that need sensors.
    */
   public DeclinationHolder sensorListener;
   /**
    * Zero when no session is attached; onResume reloads the session in the background only for ids
    * above zero.
    */
   public int sessionId;
   public String sessionName;
   public double latitude;
   public double longitude;
   public float speed;
   public float verticalSpeed;
   /**
    * NaN means no altitude yet; updateStats then shows "--- m".
    */
   public double altitude;
   /**
    * NaN when no sea-level altitude is known, in which case the instruments fall back to the GPS
    * altitude.
    */
   public double mslAltitude;
   public double distance;
   public double cumulativeDistance;
   /**
    * Negative means unknown, so updateStats leaves the "+/-" accuracy text out.
    */
   public float accuracy;
   public String gnss;
   /**
    * Negative means no bearing; updateStats shows "---" for the heading.
    */
   public float bearing;
   public double ascent;
   public float maxSpeed;
   public int bookmarkCount;
   public int numberOfPositions;
   public long elapsedTime;
   /**
    * Replaced by a new empty list on each start and reset rather than cleared.
    */
   public ArrayList trackPoints;
   public ServiceLauncher serviceLauncher;
   public int distanceInterval;
   public int frequency;
   public String units;
   /**
    * Views made GONE on entering full screen; a non-empty list means the full-screen pass has
    * already run and will not run again.
    */
   public final ArrayList hiddenViews;
   /**
    * Original margins, as left, top, right and bottom, of each view whose margins were zeroed for
    * full screen, keyed by that view.
    */
   public final HashMap savedMargins;
   public ImageButton playPauseButton;
   public ImageButton bookmarkButton;
   public ImageButton stopButton;
   public ImageButton historyButton;
   public ImageButton optionsButton;
   /**
    * Runs posted tasks on the main thread, so they may touch views.
    */
   public final Handler handler;
   /**
    * Registered in onResume and unregistered in onPause, so location broadcasts arrive only while
    * the screen is in the foreground.
    */
   public final RecordingReceiver locationReceiver;
   public final RecordingReceiver recordingStoppedReceiver;
   /**
    * Registered in onCreate for four settings actions and unregistered in onDestroy.
    */
   public final RecordingReceiver unitsChangedReceiver;
   /**
    * Launched with a single permission name; the storage request is made only below API 29 and the
    * notification request only from API 33.
    */
   public final ResultLauncher storagePermissionRequester;
   public final ResultLauncher notificationPermissionRequester;

   /**
    * The initial values match the resets in startRecording and resetSession: NaN for unknown
    * floating readings and -1 for unknown bearing and accuracy, so the display shows dashes until
    * real data arrives.
    */
   public RecordActivity() {
      TrackStats stats = new TrackStats();
      stats.altitude = Double.NaN;
      stats.bearing = -1.0F;
      stats.verticalSpeed = Float.NaN;
      stats.units = "km/h";
      stats.startSlope = Float.NaN;
      stats.firstSpeed = Float.NaN;
      stats.lastSpeed = Float.NaN;
      stats.speedDelta = Float.NaN;
      stats.turnRate = Float.NaN;
      stats.lastBearing = -1.0F;
      stats.pressureAltitude = Float.NaN;
      stats.gLoad = Float.NaN;
      stats.gLoadMax = Float.NaN;
      stats.gLoadMin = Float.NaN;
      stats.compassHeading = Float.NaN;
      stats.pitch = Float.NaN;
      stats.roll = Float.NaN;
      stats.gyroTurnRate = Float.NaN;
      stats.pressure = Float.NaN;
      stats.baroVerticalSpeed = Float.NaN;
      this.positionState = stats;
      this.recording = false;
      this.mapPadding = EdgeInsets.NONE;
      this.paused = false;
      this.keepScreenOn = false;
      this.altitude = Double.NaN;
      this.accuracy = -1.0F;
      this.bearing = -1.0F;
      this.verticalSpeed = Float.NaN;
      this.mslAltitude = Double.NaN;
      this.bookmarkCount = 0;
      this.trackPoints = new ArrayList<>();
      this.periodicUpdater = new RecordTask(this, (byte) 1);
      // Bound to the main looper, so tasks posted here run on the UI thread.
      this.handler = new Handler(Looper.getMainLooper());
      this.gpsRefresher = new RetryTask(this, (byte) 8);
      this.locationReceiver = new RecordingReceiver(this, (byte) 0);
      this.recordingStoppedReceiver = new RecordingReceiver(this, (byte) 1);
      this.unitsChangedReceiver = new RecordingReceiver(this, (byte) 2);
      // Both launchers are registered while the activity is still being constructed, before
      // onCreate runs.
      ResultContract storageContract = new ResultContract((byte) 2);
      this.storagePermissionRequester = this.registerForResult(new ErrorReporter((byte) 8), storageContract);
      ResultContract notificationContract = new ResultContract((byte) 2);
      this.notificationPermissionRequester = this.registerForResult(new ErrorReporter((byte) 9), notificationContract);
      this.hiddenViews = new ArrayList<>();
      this.savedMargins = new HashMap<>();
   }

   /**
    * Each PointRow becomes a Point2 of latitude, longitude and bookmark name, in order. The
    * elements must be PointRow, or the loop throws ClassCastException.
    */
   public static ArrayList copyTrackPoints(List list) {
      // An empty input gives an empty list; the capacity equals the input size, so the list does
      // not have to grow while it is filled.
      ArrayList points = new ArrayList<>(list.size());
      for (PointRow record : (List<PointRow>) list) {
         points.add(new Point2(record.latitude, record.longitude, record.bookmark));
      }
      return points;
   }

   /**
    * Does nothing when the value is unchanged, so applyFullScreenLayout runs once per real switch.
    */
   public final void setFullScreen(boolean fullScreen) {
      if (this.fullScreen != fullScreen) {
         this.fullScreen = fullScreen;
         Logger2.info("full screen map : " + fullScreen);
         this.applyFullScreenLayout();
      }
   }

   /**
    * True only outside full screen, on a screen that shows the map and does not hide the sky, and
    * only when the live map source reports a background.
    */
   public final boolean isSkyAvailable() {
      if (!this.fullScreen) {
         ScreenConfig screen = this.currentScreen;
         if (screen.showsMap && !screen.hidesSky && SettingsHelper.getLiveMapSource(this).hasBackground()) {
            return true;
         }
      }

      return false;
   }

   /**
    * Resets the display state and the track before the service starts, so the first update of the
    * new session is not mixed with old values; the session name is read from the field at this
    * moment.
    */
   public final void startRecording() {
      this.trackPoints = new ArrayList<>();
      this.mapPanel.clear();
      this.bookmarkCount = 0;
      this.altitude = Double.NaN;
      this.accuracy = -1.0F;
      this.gnss = null;
      this.speed = 0.0F;
      this.bearing = -1.0F;
      this.maxSpeed = 0.0F;
      this.ascent = 0.0;
      this.verticalSpeed = Float.NaN;
      this.mslAltitude = Double.NaN;
      ServiceLauncher launcher = this.serviceLauncher;
      String name = this.sessionNameField.getText().toString();
      // The service receives the "START" action with the name under "SESSION_NAME".
      Intent intent = launcher.actionIntent("START");
      intent.putExtra("SESSION_NAME", name);
      launcher.context.startForegroundService(intent);
      // The flags must be set before updateControls, which derives the icons, labels and
      // keep-screen-on state from them.
      this.recording = true;
      this.paused = false;
      this.updateControls();
      this.statusTexts.showSettings(this.distanceInterval, this.frequency, this.units);
      this.rd.resetDisplay(this.distanceInterval, this.frequency, this.units);
   }

   /**
    * Three states: not recording gives the play icon and "Start", recording and paused gives the
    * play icon and "Resume", recording and running gives the pause icon and "Pause".
    */
   public final void updateControls() {
      ImageButton playButton = this.playPauseButton;
      int icon;
      if (this.recording && !this.paused) {
         icon = R.drawable.ic_pause;
      } else {
         icon = R.drawable.ic_play;
      }

      playButton.setImageResource(icon);
      TextView playLabel = (TextView) this.findViewById(R.id.tv_play_label);
      String label;
      if (!this.recording) {
         label = "Start";
      } else if (this.paused) {
         label = "Resume";
      } else {
         label = "Pause";
      }

      playLabel.setText(label);
      // Bookmark and stop are usable only while recording; the map bookmark button is also faded
      // to 0.4 alpha when idle.
      this.bookmarkButton.setEnabled(this.recording);
      this.mapBookmarkButton.setEnabled(this.recording);
      float alpha;
      if (this.recording) {
         alpha = 1.0F;
      } else {
         alpha = 0.4F;
      }

      this.mapBookmarkButton.setAlpha(alpha);
      this.stopButton.setEnabled(this.recording);
      // The sky view and the screen-on flag also depend on the recording and paused flags, so they
      // are refreshed here too.
      this.updateSkyView();
      this.updateKeepScreenOn();
   }

   public final void updateFullScreenViews() {
      // Returns early until onCreate has looked up the map buttons.
      View button = this.fullScreenButton;
      if (button == null) {
         return;
      }

      // The full-screen button is hidden only in full screen with "fs_button" off, so it is always
      // shown outside full screen. The other map buttons appear only in full screen when their
      // setting is on.
      button.setVisibility(this.fullScreen && !SettingsHelper.getLiveBoolean(this, "fs_button") ? View.GONE : View.VISIBLE);
      ((ImageButton) this.fullScreenButton).setImageResource(this.fullScreen ? R.drawable.ic_fullscreen_exit : R.drawable.ic_fullscreen);
      this.fullScreenButton.setContentDescription(this.fullScreen ? "Exit full screen" : "Full screen");
      this.mapSettingsButton.setVisibility(this.fullScreen && SettingsHelper.getLiveBoolean(this, "fs_settings") ? View.VISIBLE : View.GONE);
      this.mapLayersButton.setVisibility(this.fullScreen && SettingsHelper.getLiveBoolean(this, "fs_layers") ? View.VISIBLE : View.GONE);
      this.mapBookmarkButton.setVisibility(this.fullScreen && SettingsHelper.getLiveBoolean(this, "fs_bookmark") ? View.VISIBLE : View.GONE);
      MapContext panel = this.mapPanel;
      // The legend is shown only in full screen with the "fs_legend" setting on.
      boolean legendShown = this.fullScreen && SettingsHelper.getLiveBoolean(this, "fs_legend");

      // Work is done only on a change: the bookmark style is reloaded, then the panel is refreshed
      // when a map background is in use, otherwise only the track view is redrawn.
      if (panel.legendShown != legendShown) {
         panel.legendShown = legendShown;
         TrackView trackView = panel.trackView;
         trackView.setBookmarkStyle(BookmarkSettings.loadStyle(panel.mapView.getContext()));
         if (panel.background.hasBackground()) {
            panel.refresh();
         } else {
            trackView.invalidate();
         }
      }

      // Runs after the visibility changes, because layoutMapButtons gives no room to hidden
      // buttons.
      this.layoutMapButtons();
   }

   public final void showPermissionDeniedDialog() {
      Logger2.info("location permission refused for good : sending the user to the app settings");
      // Only the positive button has a listener; "Later" just closes the dialog.
      new AlertDialog.Builder(this)
         .setTitle("Location permission refused")
         .setMessage("Without the location permission nothing can be recorded, and Android will not ask again now that it has been refused twice.\n\nOpen the app settings, allow location (\"Allow all the time\" or \"Allow only while using the app\"), then press play again.")
         .setPositiveButton("App settings", new RecordDialogListener(this, (byte) 0))
         .setNegativeButton("Later", null)
         .show();
   }

   /**
    * The gesture detector sees every touch before the child views, and its result is ignored, so
    * normal dispatch still happens; the detector exists only when the screen group has at least
    * two screens.
    */
   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {
      GestureDetector detector = this.gestureDetector;
      if (detector != null) {
         detector.onTouchEvent(event);
      }

      return super.dispatchTouchEvent(event);
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.currentScreen = ScreenConfig.load(this);
      Logger2.info("main screen : " + this.currentScreen.describe());
      this.setContentView(this.currentScreen.layoutId);
      if (bundle != null) {
         // Only the full-screen flag is restored this early; the other saved values are read
         // further down.
         this.fullScreen = bundle.getBoolean("fullScreen");
      }

      InsetsHelper.apply(
         this,
         R.id.root_record,
         0,
         new RecordInsetsListener(this),
         new InsetsCallback(this, (byte) 1)
      );
      this.backPressCallback = new ActionTask(this, (byte) 1);
      this.getBackDispatcher().addCallback(this.backPressCallback, this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("UNITS_CHANGED");
      filter.addAction("GRANULARITY_CHANGED");
      filter.addAction("MAP_BACKGROUND_CHANGED");
      filter.addAction("TRACK_STYLE_CHANGED");
      // Not exported, so only broadcasts from inside the app reach it; the matching unregister is
      // in onDestroy.
      QueryRunner.registerReceiver(this, this.unitsChangedReceiver, filter, RECEIVER_NOT_EXPORTED);
      this.sessionStore = LocationDatabase.getInstance(this).locationDao();
      this.serviceLauncher = new ServiceLauncher(this);
      TextView currentSpeedText = (TextView) this.findViewById(R.id.tv_current_speed);
      TextView currentAltitudeText = (TextView) this.findViewById(R.id.tv_current_altitude);
      TextView gpsQualityText = (TextView) this.findViewById(R.id.tv_gps_quality);
      TextView currentPositionText = (TextView) this.findViewById(R.id.tv_current_position);
      TextView distanceFromStartText = (TextView) this.findViewById(R.id.tv_distance_from_start);
      TextView cumulativeDistanceText = (TextView) this.findViewById(R.id.tv_cumulative_distance);
      TextView elapsedTimeText = (TextView) this.findViewById(R.id.tv_elapsed_time);
      TextView sessionText = (TextView) this.findViewById(R.id.tv_session);
      TextView optionsText = (TextView) this.findViewById(R.id.tv_options);
      TextView recordCountText = (TextView) this.findViewById(R.id.tv_nb_records);
      StatusTexts texts = new StatusTexts();
      texts.speedText = currentSpeedText;
      texts.altitudeText = currentAltitudeText;
      texts.gpsQualityText = gpsQualityText;
      texts.positionText = currentPositionText;
      texts.distanceFromStartText = distanceFromStartText;
      texts.cumulativeDistanceText = cumulativeDistanceText;
      texts.elapsedTimeText = elapsedTimeText;
      texts.sessionText = sessionText;
      texts.optionsText = optionsText;
      texts.recordCountText = recordCountText;
      this.statusTexts = texts;
      this.rd = new RecordDisplay(this);
      this.playPauseButton = (ImageButton) this.findViewById(R.id.btn_play_pause);
      this.bookmarkButton = (ImageButton) this.findViewById(R.id.btn_bookmark);
      this.stopButton = (ImageButton) this.findViewById(R.id.btn_stop);
      this.historyButton = (ImageButton) this.findViewById(R.id.btn_history);
      this.optionsButton = (ImageButton) this.findViewById(R.id.btn_options);
      this.sessionNameField = (EditText) this.findViewById(R.id.et_session_name);
      this.mapPanel = new MapContext(this);
      // A non-null rows array means an instrument screen: the map block is hidden and an open-map
      // button is wired instead.
      if (this.currentScreen.rows != null) {
         // The instrument units come from the saved "units" preference, defaulting to "km/h".
         String savedUnits = this.getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getString("units", "km/h");
         TrackStats stats = this.positionState;
         stats.units = savedUnits;
         InstrumentRow[] rows = this.currentScreen.rows;
         if (rows != null) {
            // the sensors are only needed when one of these instruments is on the screen
            rowLoop:
            for (InstrumentRow row : rows) {
               for (int instrumentId : row.instrumentIds) {
                  // The labeled break ends both loops at the first matching instrument, so at most
                  // one sensor listener is created per screen.
                  switch (ConstantsUtil.toZeroBased(instrumentId)) {
                     case 7:
                     case 15:
                     case 20:
                     case 21:
                     case 22:
                     case 23:
                     case 24:
                     case 26:
                     case 35:
                     case 36:
                     case 37:
                        RecordTask sensorCallback = new RecordTask(this, (byte) 2);
                        this.sensorListener = new DeclinationHolder(this, stats, sensorCallback);
                        break rowLoop;
                     default:
                        break;
                  }
               }
            }
         }

         // The panel is given the same positionState that updateStats fills and the sensor
         // listener writes to.
         this.instrumentPanel = new TaggedDispatcher(
            (LinearLayout) this.findViewById(R.id.instrument_panel), this.currentScreen, stats, new CallbackHolder(this, (byte) 27)
         );
         ArrayList screens = this.currentScreen.group.screens();
         TextView screenNameText = (TextView) this.findViewById(R.id.tv_screen_name);
         String groupName = this.currentScreen.group.label;
         // For example a group labelled "Car" with screen "Speed" at index 1 of 3 screens reads
         // "Car · Speed   2/3"; a screen missing from the list would show 0 as its position.
         screenNameText.setText(new StringBuilder(groupName)
            .append(" \u00b7 ")
            .append(this.currentScreen.name)
            .append("   ")
            .append(screens.indexOf(this.currentScreen) + 1)
            .append("/")
            .append(screens.size())
            .toString());
         this.findViewById(R.id.map_block).setVisibility(View.GONE);
         this.findViewById(R.id.btn_open_map).setOnClickListener(new RecordButtonListener(this, (byte) 4));
      }

      // Swiping between screens is only possible, and the detector only created, when the group
      // holds two or more screens.
      if (this.currentScreen.group.screens().size() >= 2) {
         float density = this.getResources().getDisplayMetrics().density;
         this.gestureDetector = new GestureDetector(this, new SwipeNavigationListener(this, density));
      }

      this.fullScreenButton = this.findViewById(R.id.btn_fullscreen);
      this.mapSettingsButton = this.findViewById(R.id.btn_map_settings);
      this.mapBookmarkButton = this.findViewById(R.id.btn_map_bookmark);
      this.fullScreenButton.setOnClickListener(new RecordButtonListener(this, (byte) 8));
      this.mapSettingsButton.setOnClickListener(new RecordButtonListener(this, (byte) 9));
      this.mapLayersButton = this.findViewById(R.id.btn_map_layers);
      this.mapLayersButton.setOnClickListener(new RecordButtonListener(this, (byte) 10));
      this.mapBookmarkButton.setOnClickListener(new RecordButtonListener(this, (byte) 11));
      this.findViewById(R.id.tv_map_attribution).addOnLayoutChangeListener(new AttributionLayoutListener(this, (byte) 1));
      this.skyView = (SkyView) this.findViewById(R.id.skyView);
      this.skyView.setOnClickListener(new RecordButtonListener(this, (byte) 0));
      this.skyToggleButton = this.findViewById(R.id.btn_sky_toggle);
      // The sky's hidden state survives restarts through the "sky_hidden" preference.
      this.skyHidden = this.getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getBoolean("sky_hidden", false);
      this.skyToggleButton.setOnClickListener(new RecordButtonListener(this, (byte) 1));
      SyncState gnssCallback = new SyncState(this, (byte) 27);
      this.gpsStatus = new GnssMonitor(this, gnssCallback);
      // Loads frequency, distance interval and units, which the two calls below display, and sets
      // up the map or track view.
      this.refreshFromPreferences();
      // The views start in the normal layout, so a restored full-screen state must be applied
      // again.
      if (this.fullScreen) {
         this.applyFullScreenLayout();
      }

      this.statusTexts.showSettings(this.distanceInterval, this.frequency, this.units);
      this.rd.resetDisplay(this.distanceInterval, this.frequency, this.units);
      this.playPauseButton.setOnClickListener(new RecordButtonListener(this, (byte) 2));
      this.bookmarkButton.setOnClickListener(new RecordButtonListener(this, (byte) 3));
      this.stopButton.setOnClickListener(new RecordButtonListener(this, (byte) 5));
      this.historyButton.setOnClickListener(new RecordButtonListener(this, (byte) 6));
      this.optionsButton.setOnClickListener(new RecordButtonListener(this, (byte) 7));
      EditText nameField = this.sessionNameField;
      // Layouts without a session name field get a detached EditText, so later getText and setText
      // calls always have a target.
      if (nameField == null) {
         nameField = new EditText(this);
         this.sessionNameField = nameField;
      }

      nameField.addTextChangedListener(new SessionNameWatcher(this, (byte) 1));
      if (bundle != null) {
         // The fallbacks NaN and -1 keep the "unknown" markers when a key is absent.
         this.recording = bundle.getBoolean("isRecording");
         this.paused = bundle.getBoolean("isPaused");
         this.latitude = bundle.getDouble("latitude");
         this.longitude = bundle.getDouble("longitude");
         this.speed = bundle.getFloat("speed");
         this.altitude = bundle.getDouble("altitude", Double.NaN);
         this.accuracy = bundle.getFloat("accuracy", -1.0F);
         this.gnss = bundle.getString("gnss");
         this.bearing = bundle.getFloat("bearing", -1.0F);
         this.mslAltitude = bundle.getDouble("mslAltitude", Double.NaN);
         this.maxSpeed = bundle.getFloat("maxSpeed");
         this.ascent = bundle.getDouble("ascent");
         this.verticalSpeed = bundle.getFloat("verticalSpeed", Float.NaN);
         this.elapsedTime = bundle.getLong("elapsedTime");
         this.sessionId = bundle.getInt("sessionId");
         this.numberOfPositions = bundle.getInt("numberOfPositions");
         this.distance = bundle.getDouble("distance");
         this.cumulativeDistance = bundle.getDouble("cumulativeDistance");
         this.bookmarkCount = bundle.getInt("bookmarkCount");
         this.sessionName = bundle.getString("sessionName");
         // The text views are refilled from the restored values only when a recording was in
         // progress.
         if (this.recording) {
            this.updateStats();
         }
      }

      // A non-zero "ongoing_session_id" means a session was being recorded; if the service is
      // running the activity re-attaches at once, otherwise it tries again after 4000 ms.
      int ongoingSessionId = this.getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getInt("ongoing_session_id", 0);
      if (ongoingSessionId != 0) {
         if (ServiceLauncher.isServiceRunning(this.serviceLauncher.context)) {
            this.reattachSession(ongoingSessionId);
         } else {
            Logger2.warn(
               "session " + ongoingSessionId + " is remembered as being recorded but the service is not running : waiting 4000 ms for the system to restart it"
            );
            SessionTask retry = new SessionTask(this, ongoingSessionId, (byte) 1);
            this.handler.postDelayed(retry, 4000L);
         }
      }

      // Runs after every path that may change the recording and paused flags.
      this.updateControls();
      // The location prompt is shown automatically at most once: only when permission is missing,
      // nothing is recording and "location_permission_asked" is still false; the notification
      // request otherwise waits for the location answer in onRequestPermissionsResult.
      if (!this.gpsStatus.hasPermission()
         && !this.recording
         && !this.getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getBoolean("location_permission_asked", false)) {
         this.requestLocationPermission(2);
      } else if (Build.VERSION.SDK_INT >= 33 && QueryRunner.checkPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
         this.notificationPermissionRequester.launch("android.permission.POST_NOTIFICATIONS");
      }

      if (Build.VERSION.SDK_INT < 29 && QueryRunner.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
         this.storagePermissionRequester.launch("android.permission.WRITE_EXTERNAL_STORAGE");
      }
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      this.handler.removeCallbacks(this.periodicUpdater);
      this.gpsStatus.stop();
      this.mapPanel.mapView.onDetach();
      this.unregisterReceiver(this.unitsChangedReceiver);
   }

   @Override
   public final void onPause() {
      super.onPause();
      this.resumed = false;
      Handler mainHandler = this.handler;
      RecordTask updater = this.periodicUpdater;
      mainHandler.removeCallbacks(updater);
      mainHandler.postDelayed(updater, 45000L);
      this.mapPanel.mapView.onPause();
      DeclinationHolder holder = this.sensorListener;
      // Sensors are released only if they were registered; the pressure-based values are reset to
      // NaN and the timestamp to 0 so no stale reading or time base is kept for the next
      // registration.
      if (holder != null && holder.listening) {
         holder.listening = false;
         holder.sensorManager.unregisterListener(holder);
         holder.lastValue = Float.NaN;
         TrackStats stats = holder.stats;
         stats.pressure = Float.NaN;
         stats.baroVerticalSpeed = Float.NaN;
         holder.lastTimestamp = 0L;
      }

      // Undoes the registrations made in onResume.
      this.unregisterReceiver(this.locationReceiver);
      this.unregisterReceiver(this.recordingStoppedReceiver);
      mainHandler.removeCallbacks(this.gpsRefresher);
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
      super.onRequestPermissionsResult(requestCode, permissions, results);
      if (requestCode == 1) {
         if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            this.startRecording();
         } else if (!QueryRunner.shouldShowRationale(this)) {
            this.showPermissionDeniedDialog();
         } else {
            Logger2.show(0, "Permission denied : no location, no track");
         }
      } else if (requestCode == 2) {
         this.updateSkyView();
         if (Build.VERSION.SDK_INT >= 33 && QueryRunner.checkPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            this.notificationPermissionRequester.launch("android.permission.POST_NOTIFICATIONS");
         }
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.resumed = true;
      RecordTask updater = this.periodicUpdater;
      Handler mainHandler = this.handler;
      // Cancels the update that onPause scheduled.
      mainHandler.removeCallbacks(updater);
      this.mapPanel.mapView.onResume();
      DeclinationHolder holder = this.sensorListener;
      if (holder != null) {
         SensorManager manager = holder.sensorManager;
         // The listening flag prevents double registration.
         if (!holder.listening && manager != null) {
            holder.listening = true;
            Sensor fastSensor = holder.fastSensor;
            if (fastSensor != null) {
               // The fast sensor is sampled at the game rate and the slow one at the UI rate; the
               // optional sensor is added only when positionState asks for it.
               manager.registerListener(holder, fastSensor, SensorManager.SENSOR_DELAY_GAME);
            }

            Sensor slowSensor = holder.slowSensor;
            if (slowSensor != null) {
               manager.registerListener(holder, slowSensor, SensorManager.SENSOR_DELAY_UI);
            }

            if (holder.stats.useOptionalSensor) {
               manager.registerListener(holder, holder.optionalSensor, SensorManager.SENSOR_DELAY_UI);
            }
         }
      }

      this.updateSkyView();
      IntentFilter locationFilter = new IntentFilter("LOCATION_UPDATE");
      QueryRunner.registerReceiver(this, this.locationReceiver, locationFilter, RECEIVER_NOT_EXPORTED);
      IntentFilter stoppedFilter = new IntentFilter("RECORDING_STOPPED");
      QueryRunner.registerReceiver(this, this.recordingStoppedReceiver, stoppedFilter, RECEIVER_NOT_EXPORTED);
      // The GNSS task starts 1 s after resume.
      mainHandler.postDelayed(this.gpsRefresher, 1000L);
      // A different screen configuration, such as one chosen in settings, rebuilds the whole
      // activity; otherwise the screen-on flag is refreshed and an attached session is reloaded on
      // a background thread.
      if (ScreenConfig.load(this) != this.currentScreen) {
         this.recreate();
      } else {
         this.updateKeepScreenOn();
         int id = this.sessionId;
         if (id > 0) {
            BackgroundExecutor.execute(new SessionTask(this, id, (byte) 0));
         }
      }
   }

   @Override
   public final void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);
      bundle.putBoolean("isRecording", this.recording);
      bundle.putBoolean("isPaused", this.paused);
      bundle.putDouble("latitude", this.latitude);
      bundle.putDouble("longitude", this.longitude);
      bundle.putFloat("speed", this.speed);
      bundle.putDouble("altitude", this.altitude);
      bundle.putFloat("accuracy", this.accuracy);
      bundle.putString("gnss", this.gnss);
      bundle.putFloat("bearing", this.bearing);
      bundle.putDouble("mslAltitude", this.mslAltitude);
      bundle.putFloat("maxSpeed", this.maxSpeed);
      bundle.putDouble("ascent", this.ascent);
      bundle.putFloat("verticalSpeed", this.verticalSpeed);
      bundle.putLong("elapsedTime", this.elapsedTime);
      bundle.putInt("sessionId", this.sessionId);
      bundle.putInt("numberOfPositions", this.numberOfPositions);
      bundle.putDouble("distance", this.distance);
      bundle.putDouble("cumulativeDistance", this.cumulativeDistance);
      bundle.putInt("bookmarkCount", this.bookmarkCount);
      bundle.putString("sessionName", this.sessionName);
      bundle.putBoolean("fullScreen", this.fullScreen);
   }

   /**
    * On instrument screens the map's parent is visible only in full screen, and the map task is
    * posted so it runs after that visibility change.
    */
   public final void applyFullScreenLayout() {
      View root = this.findViewById(R.id.root_record);
      View mapParent = (View) this.findViewById(R.id.mapView).getParent();
      if (this.currentScreen.rows != null) {
         mapParent.setVisibility(this.fullScreen ? View.VISIBLE : View.GONE);
         if (this.fullScreen) {
            MapContext panel = this.mapPanel;
            panel.mapView.post(new MapTask(panel, (byte) 0));
         }
      }

      HashMap margins = this.savedMargins;
      ArrayList hidden = this.hiddenViews;
      // The empty-list check keeps a second call from saving the already zeroed margins over the
      // real ones. The walk goes from the map's parent up to root_record, so the map must sit
      // inside that root or the cast of a null parent fails.
      if (this.fullScreen && hidden.isEmpty()) {
         // hide everything around the map up to the root and remove the margins on the way
         ViewGroup group;
         for (View child = mapParent; child != root; child = group) {
            group = (ViewGroup) child.getParent();

            for (int index = 0; index < group.getChildCount(); ++index) {
               View sibling = group.getChildAt(index);
               // Only visible siblings are recorded, so views that were already hidden stay hidden
               // when full screen ends.
               if (sibling != child && sibling.getVisibility() == View.VISIBLE) {
                  hidden.add(sibling);
                  sibling.setVisibility(View.GONE);
               }
            }

            if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
               int[] saved = new int[4];
               ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
               saved[0] = params.leftMargin;
               saved[1] = params.topMargin;
               saved[2] = params.rightMargin;
               saved[3] = params.bottomMargin;
               margins.put(child, saved);
               params.setMargins(0, 0, 0, 0);
               child.setLayoutParams(params);
            }
         }
      } else if (!this.fullScreen) {
         // Leaving full screen makes every recorded view visible again and puts each saved margin
         // back, then empties both collections so the next entry starts afresh.
         for (Object view : hidden) {
            ((View) view).setVisibility(View.VISIBLE);
         }

         hidden.clear();

         for (Map.Entry entry : (Set<Map.Entry>) margins.entrySet()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((View) entry.getKey()).getLayoutParams();
            int[] saved = (int[]) entry.getValue();
            params.setMargins(saved[0], saved[1], saved[2], saved[3]);
            ((View) entry.getKey()).setLayoutParams(params);
         }

         margins.clear();
      }

      // The back-press callback is enabled only in full screen.
      this.backPressCallback.setEnabled(this.fullScreen);
      this.updateFullScreenViews();
      this.updateSkyView();
      WeakHashMap viewMap = ViewKeyDispatcher.viewMap;
      // Asks for the window insets to be dispatched again after the layout change.
      root.requestApplyInsets();
   }

   /**
    * The screen stays on only while recording and not paused, and only if "keep_screen_on" is
    * true, which is its default; the window flag is touched only when the result changes.
    */
   public final void updateKeepScreenOn() {
      boolean keepOn = false;
      if (this.recording
         && !this.paused
         && this.getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getBoolean("keep_screen_on", true)) {
         keepOn = true;
      }

      if (keepOn != this.keepScreenOn) {
         this.keepScreenOn = keepOn;
         Logger2.d("keep screen on : " + keepOn);
         if (keepOn) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         }
      }
   }

   /**
    * After one earlier request, a false shouldShowRationale result opens the settings dialog
    * instead of the system prompt. On the first request the flag is still false, so the prompt is
    * shown and the flag is saved first.
    */
   public final void requestLocationPermission(int requestCode) {
      SharedPreferences preferences = this.getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE);
      boolean alreadyAsked = this.getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getBoolean("location_permission_asked", false);
      if (!QueryRunner.shouldShowRationale(this) && alreadyAsked) {
         this.showPermissionDeniedDialog();
      } else {
         preferences.edit().putBoolean("location_permission_asked", true).apply();
         QueryRunner.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, requestCode);
      }
   }

   /**
    * The paused state comes from the "ongoing_paused" preference; the session itself is loaded on
    * a background thread. This method does not refresh the controls, so callers must do it, as
    * onCreate does afterwards.
    */
   public final void reattachSession(int id) {
      SharedPreferences preferences = this.getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE);
      Logger2.info("re-attaching to the session being recorded : " + id);
      this.recording = true;
      this.paused = preferences.getBoolean("ongoing_paused", false);
      this.sessionId = id;
      BackgroundExecutor.execute(new SessionTask(this, id, (byte) 2));
   }

   public final void layoutMapButtons() {
      if (this.fullScreenButton == null) {
         return;
      }

      // Sizes are in dp: at density 2.0 the gap is 16 px and one button 96 px. The insets in
      // mapPadding are used only in full screen.
      float density = this.getResources().getDisplayMetrics().density;
      int gap = Math.round(8.0F * density);
      int buttonSize = Math.round(48.0F * density);
      boolean fullScreen = this.fullScreen;
      int top = fullScreen ? this.mapPadding.top : 0;
      int right = fullScreen ? this.mapPadding.right : 0;
      int bottom = fullScreen ? this.mapPadding.bottom : 0;
      View attribution = this.findViewById(R.id.tv_map_attribution);
      // The stack starts above the attribution text, or above a 16 dp allowance while that text
      // has no height yet.
      int baseBottom = gap + bottom + (attribution.getHeight() > 0 ? attribution.getHeight() : Math.round(density * 16.0F));
      View[] buttons = new View[]{this.fullScreenButton, this.mapLayersButton, this.mapSettingsButton, this.mapBookmarkButton};
      // buttons are stacked upwards, hidden ones take no room
      int nextBottom = baseBottom;
      // Each button gets the current bottom margin, and only visible buttons move the next one up.
      // With a base of 56 px and 96 px buttons: full screen visible at 56, layers hidden at 152,
      // settings visible at 152, bookmark at 248.
      for (int index = 0; index < 4; index++) {
         View button = buttons[index];
         ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
         params.bottomMargin = nextBottom;
         // Both rightMargin and the end margin are set, so the value holds in left-to-right and
         // right-to-left layouts.
         params.setMarginEnd(params.rightMargin = gap + right);
         button.setLayoutParams(params);
         if (button.getVisibility() == View.VISIBLE) {
            nextBottom += buttonSize;
         }
      }

      ViewGroup.MarginLayoutParams toggleParams = (ViewGroup.MarginLayoutParams) this.skyToggleButton.getLayoutParams();
      toggleParams.bottomMargin = baseBottom;
      toggleParams.setMarginStart((this.fullScreen ? this.mapPadding.left : 0) + gap);
      this.skyToggleButton.setLayoutParams(toggleParams);
      int[] topButtons = new int[]{R.id.btn_recenter, R.id.btn_save_area};
      for (int index = 0; index < 2; index++) {
         ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.findViewById(topButtons[index]).getLayoutParams();
         // The recenter button sits at gap plus top inset and the save-area button one button
         // height below it.
         params.topMargin = index * buttonSize + (gap + top);
         params.setMarginEnd(params.rightMargin = gap + right);
         this.findViewById(topButtons[index]).setLayoutParams(params);
      }

      ViewGroup.MarginLayoutParams attributionParams = (ViewGroup.MarginLayoutParams) attribution.getLayoutParams();
      // The attribution stays just above the bottom inset.
      attributionParams.bottomMargin = bottom;
      attribution.setLayoutParams(attributionParams);
   }

   /**
    * listen decides whether the GNSS monitor may start; skyShown decides the sky's visibility.
    * With a sky available, listening happens when idle or when the sky is not hidden, and the sky
    * shows according to skyHidden when the toggle is shown, else only when idle. Without one, both
    * are true when idle or when the screen hides the sky.
    */
   public final void updateSkyView() {
      boolean skyAvailable = this.isSkyAvailable();
      boolean toggleShown = skyAvailable && this.skyToggleEnabled;
      boolean recording = this.recording;
      boolean listen;
      boolean skyShown;
      if (skyAvailable) {
         listen = !recording || !this.skyHidden;
         skyShown = toggleShown ? !this.skyHidden : !recording;
      } else {
         listen = !recording || this.currentScreen.hidesSky;
         skyShown = listen;
      }

      // The toggle appears only when a sky is available and the toggle is enabled.
      this.skyToggleButton.setVisibility(toggleShown ? View.VISIBLE : View.GONE);
      // In compact mode the sky takes the start half of its parent, and both map views get an
      // equal start margin. For example, a 1080 px parent gives a 540 px sky and a 540 px margin.
      // Otherwise the sky matches its parent and the margins return to 0.
      boolean compact = toggleShown && !this.skyHidden;

      View parent = (View) this.skyView.getParent();
      // A zero width would give a zero-width sky, so the layout is retried once the parent has
      // been measured.
      if (compact && parent.getWidth() == 0) {
         // wait for the layout to know the width
         parent.post(new RecordTask(this, (byte) 0));
      } else {
         this.skyView.setCompact(compact);
         int skyWidth;
         if (compact) {
            skyWidth = parent.getWidth() / 2;
         } else {
            skyWidth = 0;
         }

         FrameLayout.LayoutParams skyParams = (FrameLayout.LayoutParams) this.skyView.getLayoutParams();
         skyParams.width = compact ? skyWidth : ViewGroup.LayoutParams.MATCH_PARENT;
         skyParams.gravity = Gravity.START;
         this.skyView.setLayoutParams(skyParams);
         int[] mapIds = new int[]{R.id.mapView, R.id.trackView};

         for (int index = 0; index < 2; ++index) {
            View mapView = this.findViewById(mapIds[index]);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mapView.getLayoutParams();
            // The map margins are changed only when they differ, which saves needless layout
            // passes.
            if (params.getMarginStart() != skyWidth) {
               params.setMarginStart(skyWidth);
               mapView.setLayoutParams(params);
            }
         }
      }

      // Full screen always hides the sky view.
      this.skyView.setVisibility(!skyShown || this.fullScreen ? View.GONE : View.VISIBLE);
      // While recording with the sky hidden, satellite monitoring is stopped.
      if (this.recording && skyAvailable && this.skyHidden) {
         this.gpsStatus.stop();
      }

      // Outside full screen the sky view carries the reason monitoring cannot start, and the
      // message is cleared once it does; in full screen the missing conditions are skipped without
      // a message.
      if (listen && this.resumed) {
         if (this.fullScreen) {
            if (this.gpsStatus.hasPermission() && this.gpsStatus.isLocationEnabled()) {
               this.gpsStatus.start();
            }
         } else if (!this.gpsStatus.hasPermission()) {
            this.skyView.setMessage("Location permission is needed\nto see the satellites.\n\nTap here to allow it.");
         } else if (!this.gpsStatus.isLocationEnabled()) {
            this.skyView.setMessage("Location is switched off.\n\nTap here to turn it on.");
         } else {
            this.skyView.setMessage(null);
            this.gpsStatus.start();
         }
      }
   }

   /**
    * The fields are read into locals first; the text views come first, then the instrument panel,
    * then rd, which is skipped while there are no positions.
    */
   public final void updateStats() {
      StatusTexts texts = this.statusTexts;
      double lat = this.latitude;
      double lon = this.longitude;
      float currentSpeed = this.speed;
      double currentAltitude = this.altitude;
      float currentAccuracy = this.accuracy;
      String gnssInfo = this.gnss;
      double fromStart = this.distance;
      double cumulative = this.cumulativeDistance;
      long elapsed = this.elapsedTime;
      int id = this.sessionId;
      String name = this.sessionName;
      int positions = this.numberOfPositions;
      int bookmarks = this.bookmarkCount;
      int interval = this.distanceInterval;
      int period = this.frequency;
      String unitName = this.units;
      TextView qualityText = texts.gpsQualityText;
      StatusTexts.setText(texts.elapsedTimeText, ExceptionUtils.formatDuration(elapsed));
      Locale locale = Locale.US;
      // The US symbols keep a dot as the decimal mark in every locale; five decimals at most, with
      // trailing zeros dropped, so 48.8566123 shows as "48.85661".
      StatusTexts.setText(
         texts.positionText,
         "Position: " + new DecimalFormat("#.#####", DecimalFormatSymbols.getInstance(locale)).format(lat) + ", "
            + new DecimalFormat("#.#####", DecimalFormatSymbols.getInstance(locale)).format(lon)
      );
      String records = String.valueOf(positions);
      // For example 120 positions and 3 bookmarks give "120 + 3 bkm"; without bookmarks only
      // "120".
      String recordsText = bookmarks > 0 ? records + " + " + bookmarks + " bkm" : records;
      StatusTexts.setText(texts.recordCountText, recordsText);
      StatusTexts.setText(texts.distanceFromStartText, ExceptionUtils.formatDistance(fromStart));
      StatusTexts.setText(texts.cumulativeDistanceText, ExceptionUtils.formatDistance(cumulative));
      StatusTexts.setText(texts.sessionText, "Session: " + id + " - " + name);
      texts.showOptions(interval, period);
      texts.showSpeed(currentSpeed, unitName);
      TextView altitudeText = texts.altitudeText;
      if (Double.isNaN(currentAltitude)) {
         StatusTexts.setText(altitudeText, "--- m");
         StatusTexts.setText(qualityText, "sats ---");
      } else {
         // The metres are cut, not rounded: 1234.7 m gives "1234 m  (4050 ft)".
         StatusTexts.setText(altitudeText, String.format(Locale.getDefault(), "%d m  (%d ft)", (int) currentAltitude, (int) (currentAltitude * 3.28084)));
      }

      StringBuilder quality = new StringBuilder();
      // Accuracy and the GNSS text are joined with "  -  "; an accuracy of 4.6 gives "+/-5 m", and
      // with neither present the text falls back to "sats ---".
      if (currentAccuracy >= 0.0F) {
         quality.append(String.format(Locale.getDefault(), "+/-%.0f m", currentAccuracy));
      }

      if (gnssInfo != null && !gnssInfo.isEmpty()) {
         if (quality.length() > 0) {
            quality.append("  -  ");
         }

         quality.append(gnssInfo);
      }

      StatusTexts.setText(qualityText, quality.length() != 0 ? quality.toString() : "sats ---");
      if (this.instrumentPanel != null) {
         // A fix is reported only while recording with at least one position.
         boolean active = this.recording && this.numberOfPositions > 0;
         TrackStats stats = this.positionState;
         stats.hasFix = active;
         stats.latitude = this.latitude;
         stats.longitude = this.longitude;
         stats.speed = this.speed;
         stats.maxSpeed = this.maxSpeed;
         boolean noSeaLevel = Double.isNaN(this.mslAltitude);
         stats.seaLevel = !noSeaLevel;
         // The sea-level altitude wins when known, and seaLevel tells the instruments which one
         // they got.
         stats.altitude = !noSeaLevel ? this.mslAltitude : this.altitude;
         stats.bearing = this.bearing;
         stats.ascent = this.ascent;
         stats.verticalSpeed = this.verticalSpeed;
         // totalDistance receives the distance from start and distance receives the cumulative
         // distance.
         stats.totalDistance = this.distance;
         stats.distance = this.cumulativeDistance;
         stats.elapsedTime = this.elapsedTime;
         stats.units = this.units;
         this.instrumentPanel.refresh();
      }

      int count = this.numberOfPositions;
      // With no positions the large display keeps the values set by resetDisplay.
      if (count == 0) {
         return;
      }

      RecordDisplay display = this.rd;
      double displayLatitude = this.latitude;
      double displayLongitude = this.longitude;
      float displaySpeed = this.speed;
      String displayUnits = this.units;
      double displayAltitude = this.altitude;
      double seaLevelAltitude = this.mslAltitude;
      float displayBearing = this.bearing;
      float displayMaxSpeed = this.maxSpeed;
      double displayAscent = this.ascent;
      float displayVerticalSpeed = this.verticalSpeed;
      double displayDistance = this.distance;
      double displayCumulative = this.cumulativeDistance;
      long displayElapsed = this.elapsedTime;
      int displayInterval = this.distanceInterval;
      int displayPeriod = this.frequency;
      TextView verticalSpeedText = display.verticalSpeedView;
      float averageSpeed;
      if (displayElapsed > 0L) {
         // Cumulative distance divided by elapsed seconds: 1500 over 300000 ms gives 5.0, in the
         // same per-second unit as speed; zero elapsed time gives 0 instead of a division by zero.
         averageSpeed = (float) (displayCumulative / (displayElapsed / 1000.0));
      } else {
         averageSpeed = 0.0F;
      }

      RecordDisplay.setTextIfPresent(display.bigSpeedView, String.format(Locale.getDefault(), "%.1f", RecordDisplay.convertSpeed(displaySpeed, displayUnits)));
      RecordDisplay.setTextIfPresent(display.bigSpeedUnitView, RecordDisplay.unitLabel(displayUnits));
      RecordDisplay.setTextIfPresent(display.avgSpeedView, String.format(Locale.getDefault(), "%.1f", RecordDisplay.convertSpeed(averageSpeed, displayUnits)));
      RecordDisplay.setTextIfPresent(display.maxSpeedView, String.format(Locale.getDefault(), "%.1f", RecordDisplay.convertSpeed(displayMaxSpeed, displayUnits)));
      RecordDisplay.setTextIfPresent(display.ascentView, (int) displayAscent + " m");
      RecordDisplay.setTextIfPresent(display.altitudeShortView, Double.isNaN(displayAltitude) ? "---" : ConstantsUtil.appendIntAndString(new StringBuilder(), (int) displayAltitude, " m"));
      String bearingText;
      if (displayBearing < 0.0F) {
         bearingText = "---";
      } else {
         // The bearing is rounded to the nearest of eight 45-degree points: 100 gives index 2, and
         // 350 rounds to 8, which wraps to index 0, the same as 0 degrees.
         int point = Math.round(displayBearing / 45.0F) % 8;
         bearingText = RecordDisplay.COMPASS_POINTS[point] + " " + RecordDisplay.formatHeading(displayBearing);
      }

      RecordDisplay.setTextIfPresent(display.headingView, bearingText);
      RecordDisplay.setTextIfPresent(display.ktSpeedView, RecordDisplay.formatSpeedKnots(displaySpeed));
      RecordDisplay.setTextIfPresent(display.ktAvgView, RecordDisplay.formatSpeedKnots(averageSpeed));
      RecordDisplay.setTextIfPresent(display.ktMaxView, RecordDisplay.formatSpeedKnots(displayMaxSpeed));
      RecordDisplay.setTextIfPresent(display.trackView, displayBearing < 0.0F ? "---" : RecordDisplay.formatHeading(displayBearing));
      boolean noSeaLevel = Double.isNaN(seaLevelAltitude);
      if (!noSeaLevel) {
         displayAltitude = seaLevelAltitude;
      }

      // Grouped whole feet in the default locale: 1000 m gives 3281, shown as "3,281" under US
      // rules.
      RecordDisplay.setTextIfPresent(
         display.altitudeFtView,
         Double.isNaN(displayAltitude) ? "---" : String.format(Locale.getDefault(), "%,d", Math.round(displayAltitude * 3.28084))
      );
      RecordDisplay.setTextIfPresent(display.altitudeLabelView, !noSeaLevel ? "ft, sea level" : "ft, GPS");
      if (Float.isNaN(displayVerticalSpeed)) {
         RecordDisplay.setTextIfPresent(verticalSpeedText, "---");
      } else {
         // feet per minute, rounded to 50
         long feetPerMinute = Math.round(displayVerticalSpeed * 196.85 / 50.0) * 50L;
         RecordDisplay.setTextIfPresent(verticalSpeedText, (feetPerMinute > 0L ? "+" : "") + feetPerMinute);
      }

      RecordDisplay.setTextIfPresent(display.nmTravelledView, RecordDisplay.formatDistanceNm(displayCumulative));
      RecordDisplay.setTextIfPresent(display.nmFromStartView, RecordDisplay.formatDistanceNm(displayDistance));
      // Speed is in m/s here, so 10 m/s shows as "36 km/h"; the altitude part is left out when
      // unknown.
      RecordDisplay.setTextIfPresent(
         display.metricLineView,
         new StringBuilder(String.format(Locale.getDefault(), "%.0f km/h", displaySpeed * 3.6))
            .append(!Double.isNaN(displayAltitude) ? ConstantsUtil.appendIntAndString(new StringBuilder("  -  "), (int) displayAltitude, " m") : "")
            .append("  -  ")
            .append(ExceptionUtils.formatDistance(displayCumulative))
            .toString()
      );
      RecordDisplay.setTextIfPresent(
         display.positionDmView,
         RecordDisplay.formatCoordinate(displayLatitude, 'N', 'S') + "\n" + RecordDisplay.formatCoordinate(displayLongitude, 'E', 'W')
      );
      display.status = count + " pts, " + ExceptionUtils.formatDistance(displayCumulative);
      // For example an interval of 10 and a frequency of 1 give "every 10 m, 1 s min".
      display.samplingText = "every " + displayInterval + " m, " + displayPeriod + " s min";
   }

   /**
    * The map part runs only when the panel exists; the sampling settings at the end are read in
    * every case.
    */
   public final void refreshFromPreferences() {
      MapContext panel = this.mapPanel;
      if (panel != null) {
         MapBackground background;
         // Screens that do not show a map always use MapBackground.NONE.
         if (this.currentScreen.showsMap) {
            background = SettingsHelper.getLiveMapSource(this);
         } else {
            background = MapBackground.NONE;
         }

         ArrayList points = panel.points;
         TextView attributionText = panel.attributionText;
         panel.background = background;
         TrackView trackView = panel.trackView;
         MapView mapView = panel.mapView;
         trackView.setBookmarkStyle(BookmarkSettings.loadStyle(mapView.getContext()));
         // The map and the plain track view are exclusive: with a background the map, attribution
         // and legend show, otherwise only the track view; the coast note is only for IGN_COAST.
         boolean isMap = background.hasBackground();
         mapView.setVisibility(isMap ? View.VISIBLE : View.GONE);
         attributionText.setVisibility(isMap ? View.VISIBLE : View.GONE);
         panel.legendView.setVisibility(isMap ? View.VISIBLE : View.GONE);
         panel.coastNoteView.setVisibility(isMap && background == MapBackground.IGN_COAST ? View.VISIBLE : View.GONE);
         trackView.setVisibility(!isMap ? View.VISIBLE : View.GONE);
         if (isMap) {
            mapView.setTileSource(background.createTileSource());
            mapView.setMaxZoomLevel(background.getZoomMargin());
            mapView.getZoomController().setVisibility(org.osmdroid.views.CustomZoomButtonsController.Visibility.NEVER);
            attributionText.setText(MapOverlay.appendAttributions(background, SettingsHelper.getLiveMapLayers(mapView.getContext())));
            Logger2.info("live map : " + background.label + ", detail to zoom " + (int) background.getBaseZoom() + ", zoom allowed to " + (int) background.getZoomMargin()
               + ", points of interest : " + MapOverlay.describeKeys(SettingsHelper.getLiveMapLayers(mapView.getContext())));
            // The zoom is set to 3 only when nothing is drawn yet and the panel has not been
            // centred, so an existing view is kept.
            if (points.isEmpty() && !panel.centered) {
               mapView.getController().setZoom(3.0);
            }

            panel.refresh();
         } else {
            // The track view gets its own copy of the point list.
            trackView.setTrackData(new ArrayList<>(points));
            trackView.setBookmarks(panel.bookmarks);
         }

         this.updateFullScreenViews();
         if (QueryRunner.checkPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = this.getSystemService(LocationManager.class);
            if (locationManager != null) {
               String[] providers = new String[]{"gps", "network", "passive"};

               // Providers are tried in the order gps, network, passive and the first known
               // position wins; a provider that throws is logged and the next one is tried.
               for (int index = 0; index < 3; index++) {
                  String provider = providers[index];

                  try {
                     Location lastKnown = locationManager.getLastKnownLocation(provider);
                     if (lastKnown != null) {
                        this.mapPanel.showLastKnown(lastKnown.getLatitude(), lastKnown.getLongitude());
                        break;
                     }
                  } catch (Exception e) {
                     Logger2.d("last known position from " + provider + " : " + e.getMessage());
                  }
               }
            }
         }
      }

      SharedPreferences preferences = this.getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE);
      // Defaults: frequency 1, distance interval 10, units "km/h".
      this.frequency = preferences.getInt("frequency", 1);
      this.distanceInterval = preferences.getInt("distance", 10);
      this.units = preferences.getString("units", "km/h");
   }

   /**
    * Returns the screen to idle: flags, name field, readings, positionState and its derived values
    * are reset, then the controls, map and settings are refreshed.
    */
   public final void resetSession() {
      this.recording = false;
      this.paused = false;
      this.sessionNameField.setText("");
      this.statusTexts.showSettings(this.distanceInterval, this.frequency, this.units);
      this.speed = 0.0F;
      this.bearing = -1.0F;
      this.maxSpeed = 0.0F;
      this.ascent = 0.0;
      this.verticalSpeed = Float.NaN;
      this.mslAltitude = Double.NaN;
      this.rd.resetDisplay(this.distanceInterval, this.frequency, this.units);
      // The derived instrument values are reset too, so the next session does not start from the
      // old slope, speed change or turn rate.
      TrackStats stats = this.positionState;
      stats.hasFix = false;
      stats.speed = 0.0F;
      stats.maxSpeed = 0.0F;
      stats.altitude = Double.NaN;
      stats.bearing = -1.0F;
      stats.ascent = 0.0;
      stats.verticalSpeed = Float.NaN;
      stats.totalDistance = 0.0;
      stats.distance = 0.0;
      stats.elapsedTime = 0L;
      stats.movingTime = 0L;
      stats.startSlope = Float.NaN;
      stats.firstSpeed = Float.NaN;
      stats.lastSpeed = Float.NaN;
      stats.speedDelta = Float.NaN;
      stats.turnRate = Float.NaN;
      stats.lastBearing = -1.0F;
      TaggedDispatcher panel = this.instrumentPanel;
      if (panel != null) {
         panel.refresh();
      }

      // Runs with recording already false, so stop and bookmark are disabled and the screen-on
      // flag is cleared.
      this.updateControls();
      this.trackPoints = new ArrayList<>();
      this.mapPanel.clear();
      // The live settings are cleared before the refresh, so refreshFromPreferences reads the
      // state after the clear.
      SettingsHelper.clearLiveSettings(this);
      this.refreshFromPreferences();
      this.altitude = Double.NaN;
      this.accuracy = -1.0F;
      this.gnss = null;
      this.bookmarkCount = 0;
      this.numberOfPositions = 0;
      this.cumulativeDistance = 0.0;
      this.distance = 0.0;
      this.elapsedTime = 0L;
      this.sessionId = 0;
   }
}
