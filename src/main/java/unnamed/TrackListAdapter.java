/*
 * List adapter for the history screen that shows recorded track sessions, sorted once when the
 * adapter is built. Binding a row fills its text from the SessionRecord and hands the slow parts
 * to background tasks: thumbnails are read into a 12-entry LRU cache, and place text is looked up
 * and kept in locationCache. onThumbnailLoaded and onAddressResolved store results and refresh the
 * view or row. Fold state combines the shared selected flag with per-row toggles. A row whose id
 * equals sortOrder counts as being recorded, and trim and delete are refused for it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quadatix.positionrecorder.HistoryActivity;
import com.quadatix.positionrecorder.MapActivity;
import com.quadatix.positionrecorder.MapSettingsActivity;
import com.quadatix.positionrecorder.R;
import com.quadatix.positionrecorder.TrimActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class TrackListAdapter extends SessionViewFactory {
    public final HistoryActivity activity;
    public final ArrayList sessions;
    public final int sortOrder;
    /**
     * Decoded thumbnails keyed by image file name; LruCache's default size of one per entry means
     * it keeps at most 12 bitmaps.
     */
    public final LruCache thumbnailCache = new LruCache<>(12);
    /**
     * Names whose background load is in flight, so rebinding the same image does not start a
     * second load.
     */
    public final HashSet pendingThumbnails = new HashSet();
    /**
     * Session ids of rows flipped by toggleRow; only presence matters, and the stored value is
     * always TRUE.
     */
    public final HashMap addressCache = new HashMap();
    /**
     * Looked-up place text, keyed by session id * 2, plus 1 for the end place; for example,
     * session 7 uses 14 and 15.
     */
    public final HashMap locationCache = new HashMap();
    public final HashMap resolvedKeys = new HashMap();
    /**
     * Place keys already handed to an AddressLookupTask; requestAddress does not queue a key that
     * is already here.
     */
    public final HashSet scheduledKeys = new HashSet();
    public final ChipSelectionListener resources;
    /**
     * Collapse-all state: when true, every row not listed in addressCache is folded.
     */
    public boolean selected;

    public TrackListAdapter(ArrayList sessions, HistoryActivity activity, int sortOrder, ChipSelectionListener resources) {
        this.resources = resources;
        this.sortOrder = sortOrder;
        // Sorts the caller's list in place, first by SessionSortKey for sortOrder, then by
        // SessionTimeKey descending, so among ties the largest time value comes first.
        Collections.sort(sessions, Comparator.comparing(new SessionSortKey(sortOrder)).thenComparing(Comparator.comparingLong(new SessionTimeKey()).reversed()));
        this.sessions = sessions;
        this.activity = activity;
    }

    /**
     * Distances below 1000 are truncated to whole units with " m", so 999.9 gives "999 m". From
     * 1000 on they show as km with one decimal in the default locale, so 1534 gives "1.5 km".
     */
    public static String formatDistance(double distance) {
        if (distance < 1000.0) {
            return ConstantsUtil.appendIntAndString(new StringBuilder(), (int) distance, " m");
        }
        return String.format(Locale.getDefault(), "%.1f km", distance / 1000.0);
    }

    /**
     * Whole-string match of two signed decimals separated by a comma, with optional spaces around
     * the comma. "48.85, -2.3" matches, "48.85,2.3 " with a trailing space does not, and null
     * gives false.
     */
    public static boolean isCoordinates(String value) {
        return value != null && value.matches("-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?");
    }

    /**
     * Null becomes empty. Text made only of digits, dots, commas and spaces, with exactly two
     * comma parts, is rewritten with at most five decimals in the default locale's format; for
     * example, "48.8566123,2.35" gives "48.85661, 2.35". Text containing a minus sign or letters
     * is kept as is, and so is a part that fails to parse. Any non-empty result gets two leading
     * spaces.
     */
    public static String formatCoordinates(String location) {
        if (location == null) {
            location = "";
        } else if (location.matches("^[0-9., ]+$")) {
            try {
                String[] parts = location.split(",");
                if (parts.length == 2) {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    NumberFormat formatter = new DecimalFormat("#.#####");
                    location = formatter.format(latitude) + ", " + formatter.format(longitude);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!location.isEmpty()) {
            return "  " + location;
        }
        return location;
    }

    public final void openMap(SessionRecord sessionView) {
        int sessionId = sessionView.id;
        HistoryActivity context = activity;
        // For the session being recorded, finishing this activity goes back to the main screen
        // instead of opening its map.
        if (ServiceLauncher.getRecordingSessionId(context) == sessionId) {
            Logger2.info("open map : session " + sessionId + " is being recorded, back to the main screen");
            context.finish();
        } else {
            Logger2.info("open map : session " + sessionId);
            Intent intent = new Intent(context, MapActivity.class);
            intent.putExtra("session_id", sessionId);
            context.startActivity(intent);
        }
    }

    /**
     * Shows the session's map thumbnail in both image views, working out the map background first
     * when the session has none. The image comes from the cache when present. Otherwise the views
     * are cleared and one ThumbnailLoadTask per file name is queued with the target size.
     */
    public final void bindThumbnail(Listener2 viewHolder, SessionRecord session) {
        int sessionId = session.id;
        HistoryActivity context = activity;
        String mapCode = session.mapSource;
        if (mapCode == null) {
            // Take the background from the newest saved map file of this session, else the saved default
            MapBackground bg = null;
            File[] files = ResourceCloser.getThumbnailDir(context).listFiles();
            if (files != null) {
                File newestMapFile = null;
                // Saved map files start with the id padded to five digits plus an underscore.
                // Session 42, for example, matches "00042_", and the newest such file by
                // modification time wins.
                String prefix = String.format(Locale.US, "%05d_", sessionId);
                for (File f : files) {
                    if (f.getName().startsWith(prefix) && (newestMapFile == null || f.lastModified() > newestMapFile.lastModified())) {
                        newestMapFile = f;
                    }
                }
                if (newestMapFile != null) {
                    // The text between the first and second underscore is the background code.
                    String[] splitParts = newestMapFile.getName().split("_");
                    if (splitParts.length > 1) {
                        bg = MapBackground.fromCode(splitParts[1], null);
                    }
                }
            }
            if (bg == null) {
                bg = MapBackground.loadSaved(context);
            }
            // Stored on the session so later binds skip the directory scan; the choice is also
            // passed to a background DispatchTask.
            session.mapSource = bg.getCode();
            Context appContext = context.getApplicationContext();
            BackgroundExecutor.execute(new DispatchTask(appContext, session.id, bg, (byte) 6));
        }
        MapBackground resolvedBg = MapBackground.fromCode(session.mapSource, MapBackground.loadSaved(context));
        int imgHeight = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_height);
        ImageView trackImage = viewHolder.trackImageView;
        ImageView miniImage = viewHolder.miniImage;
        View itemView = viewHolder.itemView;
        // The image view's own width, or, before it has one, the row width minus its horizontal
        // padding.
        int imgWidth = trackImage.getWidth() > 0 ? trackImage.getWidth() : (itemView.getWidth() - itemView.getPaddingLeft()) - itemView.getPaddingRight();
        if (imgWidth <= 0) {
            // Not laid out yet: retry once the view has a size
            trackImage.post(new TaskRunnable3(this, viewHolder, session, (byte) 4));
            return;
        }
        // Prefers the plain "00042.png" file. If it is missing, the newest "00042_" file is used;
        // if neither exists, the missing path is still passed on.
        File imgFile = new File(ResourceCloser.getThumbnailDir(context), String.format(Locale.US, "%05d.png", sessionId));
        File fileToLoad = imgFile;
        if (!imgFile.exists()) {
            File newestFile = null;
            File[] files2 = ResourceCloser.getThumbnailDir(context).listFiles();
            String prefix2 = String.format(Locale.US, "%05d_", sessionId);
            if (files2 != null) {
                for (File mapFile : files2) {
                    if (mapFile.getName().startsWith(prefix2) && (newestFile == null || mapFile.lastModified() > newestFile.lastModified())) {
                        newestFile = mapFile;
                    }
                }
            }
            if (newestFile != null) {
                fileToLoad = newestFile;
            }
        }
        String imgName = fileToLoad.getName();
        // True when this row is the session being recorded, meaning its id equals sortOrder.
        boolean isActiveSession = sessionId == sortOrder;
        // The tags record which image each view should show; onThumbnailLoaded checks the tag so a
        // reused row never gets another session's bitmap.
        trackImage.setTag(imgName);
        miniImage.setTag(imgName);
        Bitmap cached = (Bitmap) thumbnailCache.get(imgName);
        if (cached != null) {
            trackImage.setImageBitmap(cached);
            miniImage.setImageBitmap(cached);
            return;
        }
        // Cleared first so a reused row does not show the previous session's image while loading.
        trackImage.setImageDrawable(null);
        miniImage.setImageDrawable(null);
        // add returns false when this name is already loading, and that load fills the view
        // through the tag check.
        if (!pendingThumbnails.add(imgName)) {
            return;
        }
        BackgroundExecutor.execute(new ThumbnailLoadTask(this, isActiveSession, fileToLoad,
                viewHolder, sessionId, imgName, resolvedBg, session, imgWidth, imgHeight));
    }

    /**
     * With reverseGeocode, coordinates become the first address line or null, and other text is
     * returned unchanged. Without it, non-coordinate text is replaced by the session's first fix
     * (isStart) or last fix as "lat, lon" when one exists. Geocoder failures surface as IOException.
     */
    public final String resolveLocation(SessionStore store, String location, int sessionId, boolean isStart, boolean reverseGeocode) throws IOException {
        if (reverseGeocode) {
            if (isCoordinates(location)) {
                Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                if (isCoordinates(location)) {
                    String[] parts = location.split(",");
                    // Asks the geocoder for at most one address for the parsed latitude and
                    // longitude.
                    List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), 1);
                    return (addresses == null || addresses.isEmpty()) ? null : addresses.get(0).getAddressLine(0);
                }
                return null;
            }
        } else if (!isCoordinates(location)) {
            LocationFix fix = null;
            if (isStart) {
                fix = (LocationFix) QueryRunner.run((Database) store.database, true, false, new LocationQuery(sessionId, (byte) 4));
            } else {
                fix = store.getLastPoint(sessionId);
            }
            if (fix != null) {
                // Written as "lat, lon" from the doubles, a form isCoordinates accepts, so with
                // reverse geocoding on the same text can later become an address.
                return fix.latitude + ", " + fix.longitude;
            }
        }
        return location;
    }

    /**
     * Returns true, after logging and showing a notice, when the session is the one being
     * recorded; trim and delete return early on true.
     */
    public final boolean refuseIfRecording(SessionRecord session, String actionName) {
        if (ServiceLauncher.getRecordingSessionId(activity) != session.id) {
            return false;
        }
        Logger2.info(new StringBuilder(actionName).append(" refused : session ").append(session.id).append(" is being recorded").toString());
        Logger2.show(0, "This track is still being recorded : stop it first");
        return true;
    }

    /**
     * Filled star and favorite color when the session is a favorite, hollow star and primary text
     * color otherwise.
     */
    public final void bindFavorite(Listener2 viewHolder, SessionRecord session) {
        TextView starView = viewHolder.favoriteView;
        starView.setText(session.favorite ? "★" : "☆");
        int colorResId = session.favorite ? R.color.favorite_star : R.color.text_primary;
        starView.setTextColor(activity.getColor(colorResId));
    }

    /**
     * The pending mark is cleared even for a null bitmap, so a later bind can try again. Only a
     * real bitmap is cached, and it is shown only if the view's tag still names this image.
     */
    public final void onThumbnailLoaded(Listener2 viewHolder, String imgName, Bitmap bitmap) {
        ImageView imageView = viewHolder.trackImageView;
        pendingThumbnails.remove(imgName);
        if (bitmap != null) {
            thumbnailCache.put(imgName, bitmap);
            if (imgName.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
                viewHolder.miniImage.setImageBitmap(bitmap);
            }
        }
    }

    public final void requestAddress(SessionRecord session, boolean isStart, String address, boolean reverseGeocode) {
        // There is nothing to look up for null or empty text.
        if (address == null || address.isEmpty()) {
            return;
        }
        // The lookup runs only when the text's being coordinates matches reverseGeocode.
        if (isCoordinates(address) == reverseGeocode) {
            // One lookup per session and endpoint: even key for the start, odd for the other
            int key = session.id * 2;
            if (!isStart) {
                key |= 1;
            }
            // A key is queued only on its first add. onAddressResolved ignores empty results, so a
            // lookup that yields nothing is not retried from this method.
            if (scheduledKeys.add(key)) {
                AddressLookupTask runnable = new AddressLookupTask(this, address, session, isStart, reverseGeocode);
                BackgroundExecutor.executor.execute(runnable);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return sessions.size();
    }

    @Override
    public final Listener2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    /**
     * A row is folded when the collapse-all state says so, unless the row was toggled on its own
     * (its id is then in addressCache, which holds the rows toggled since the last collapse-all).
     */
    @Override
    public final void onBindViewHolder(Listener2 holder, int position) {
        SessionRecord session = (SessionRecord) sessions.get(position);
        HistoryActivity context = activity;
        // The row whose id equals sortOrder is shown as recording.
        boolean recording = session.id == sortOrder;
        // XOR of collapse-all and the row's toggle. With selected false, an untoggled row is open
        // and a toggled one is folded; the reverse holds when selected is true.
        boolean folded = selected != addressCache.containsKey(session.id);
        // A folded row hides its body and shows the small thumbnail instead.
        holder.body.setVisibility(folded ? View.GONE : View.VISIBLE);
        holder.miniImage.setVisibility(folded ? View.VISIBLE : View.GONE);

        String name = session.name == null || session.name.isEmpty() ? "Unnamed Session" : session.name;
        holder.titleView.setText(recording ? name + "  (recording)" : name);
        holder.dateView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(session.startTime)));
        bindFavorite(holder, session);

        // The session being recorded has no end time yet: it lasts until now.
        long end = session.endTime > session.startTime ? session.endTime : recording ? System.currentTimeMillis() : session.startTime;
        long duration = end - session.startTime;
        holder.cumulativeDistanceView.setText(formatDistance(session.cumulativeDistance));
        holder.durationView.setText(ExceptionUtils.formatDuration(duration));
        // Durations of 300000 ms (five minutes) or more get the longer-duration color.
        holder.durationView.setTextColor(context.getColor(duration >= 300000L ? R.color.duration_over_5min : R.color.duration_short));

        SharedPreferences prefs = context.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE);
        String unit = prefs.getString("units", "km/h");
        // Distance per second, or 0 when the duration is 0 to avoid dividing by zero. For example,
        // 1500 over 600000 ms gives 2.5, which convertSpeed turns into the chosen unit.
        float averageSpeed = duration > 0 ? (float) (session.cumulativeDistance / (duration / 1000.0)) : 0f;
        holder.speedView.setText(String.format(Locale.getDefault(), "%.1f", RecordDisplay.convertSpeed(averageSpeed, unit)));
        holder.speedLabelView.setText(RecordDisplay.unitLabel(unit));

        // With resolve_addresses on, coordinate text is turned into addresses; with it off, other
        // text is turned into coordinates from the stored fixes.
        boolean addresses = prefs.getBoolean("resolve_addresses", false);
        holder.startView.setText(formatCoordinates(placeText(session, true, session.startPlace, addresses)));
        holder.finishView.setText(formatCoordinates(placeText(session, false, session.endPlace, addresses)));

        // Each optional line is added only when its value is above zero.
        StringBuilder details = new StringBuilder().append(session.numberOfRecords).append(" points");
        if (session.maxSpeed > 0) {
            details.append("\nTop speed : ").append(String.format(Locale.getDefault(), "%.1f", RecordDisplay.convertSpeed((float) session.maxSpeed, unit)))
                    .append(' ').append(RecordDisplay.unitLabel(unit));
        }
        if (session.maxAltitude > 0) {
            details.append("\nHighest altitude : ").append((int) session.maxAltitude).append(" m");
        }
        if (session.maxSatellitesUsed > 0) {
            details.append("\nMost satellites used : ").append(session.maxSatellitesUsed);
        }
        holder.detailsView.setText(details.toString());

        bindThumbnail(holder, session);

        // Listeners are set on every bind because holders are reused, and each lambda captures
        // this row's session.
        holder.titleView.setOnClickListener(v -> toggleRow(session));
        holder.dateView.setOnClickListener(v -> toggleRow(session));
        holder.favoriteView.setOnClickListener(v -> toggleFavorite(holder, session));
        holder.displayButton.setOnClickListener(v -> openMap(session));
        holder.shareButton.setOnClickListener(v -> BackgroundExecutor.execute(new SessionDeleteTask(this, session, (byte) 0)));
        holder.moreView.setOnClickListener(v -> showMenu(holder.moreView, session));
    }

    /**
     * The text shown for a start or end place: the looked-up text once known, else the stored one,
     * asking for the lookup (address from coordinates, or coordinates from the stored fix).
     */
    public final String placeText(SessionRecord session, boolean isStart, String place, boolean addresses) {
        // Same key as requestAddress and onAddressResolved use: id * 2 for the start, plus 1 for
        // the end.
        int key = session.id * 2;
        if (!isStart) {
            key |= 1;
        }
        Object resolved = locationCache.get(key);
        if (resolved != null) {
            return (String) resolved;
        }
        requestAddress(session, isStart, place, addresses);
        return place;
    }

    // Called on the UI thread with the result of an AddressLookupTask.
    public final void onAddressResolved(SessionRecord session, boolean isStart, String text) {
        // Empty results are dropped, so the row keeps its stored text.
        if (text == null || text.isEmpty()) {
            return;
        }
        int key = session.id * 2;
        if (!isStart) {
            key |= 1;
        }
        locationCache.put(key, text);
        // The row is refreshed only if the session is still in the list.
        int index = sessions.indexOf(session);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public final void toggleRow(SessionRecord session) {
        // remove returns null when the id was absent, and the id is then added; a present id is
        // only removed. Either way the row's fold state flips.
        if (addressCache.remove(session.id) == null) {
            addressCache.put(session.id, Boolean.TRUE);
        }
        int index = sessions.indexOf(session);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Flips the flag and redraws the star at once, then passes the session and its list position
     * to a background DispatchTask.
     */
    public final void toggleFavorite(Listener2 holder, SessionRecord session) {
        session.favorite ^= true;
        bindFavorite(holder, session);
        BackgroundExecutor.execute(new DispatchTask(this, session, sessions.indexOf(session), (byte) 7));
    }

    /**
     * Item ids 1 to 4 stand for rename, trim, map settings and delete; the default branch handles
     * 4.
     */
    public final void showMenu(View anchor, SessionRecord session) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.getMenu().add(0, 1, 0, "Rename");
        menu.getMenu().add(0, 2, 1, "Trim");
        menu.getMenu().add(0, 3, 2, "Map settings");
        menu.getMenu().add(0, 4, 3, "Delete");
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1:
                    showRenameDialog(session);
                    return true;
                case 2:
                    openTrim(session);
                    return true;
                case 3: {
                    Intent intent = new Intent(activity, MapSettingsActivity.class);
                    intent.putExtra("session_id", session.id);
                    activity.startActivity(intent);
                    return true;
                }
                default:
                    confirmDelete(session);
                    return true;
            }
        });
        menu.show();
    }

    /**
     * Single-line field prefilled with the current name, or empty when there is none; OK hands the
     * field and session to a DialogClickListener. The TaskRunnable is posted to the field so it
     * runs after the dialog is shown.
     */
    public final void showRenameDialog(SessionRecord session) {
        EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        editText.setText(session.name == null ? "" : session.name);
        AlertBuilder builder = new AlertBuilder(activity);
        AlertParams params = builder.params;
        params.title = "Rename the track";
        params.customView = editText;
        builder.setPositiveButton("OK", new DialogClickListener(this, editText, session, (byte) 1));
        builder.setNegativeButton("Cancel", null);
        builder.show();
        editText.post(new TaskRunnable(this, editText, (byte) 19));
    }

    /**
     * Started through the activity's resultLauncher so the history screen receives TrimActivity's
     * result.
     */
    public final void openTrim(SessionRecord session) {
        if (refuseIfRecording(session, "trim")) {
            return;
        }
        Intent intent = new Intent(activity, TrimActivity.class);
        intent.putExtra("session_id", session.id);
        activity.resultLauncher.launch(intent);
    }

    /**
     * Asks before deleting; an unnamed session with 120 points, for example, reads "Unnamed
     * Session and its 120 points will be deleted for good." Only the Delete button queues the
     * SessionDeleteTask.
     */
    public final void confirmDelete(SessionRecord session) {
        if (refuseIfRecording(session, "delete")) {
            return;
        }
        AlertBuilder builder = new AlertBuilder(activity);
        AlertParams params = builder.params;
        params.title = "Delete this track?";
        String name = session.name == null || session.name.isEmpty() ? "Unnamed Session" : session.name;
        params.message = name + " and its " + session.numberOfRecords + " points will be deleted for good.";
        builder.setPositiveButton("Delete", (dialog, which) -> BackgroundExecutor.execute(new SessionDeleteTask(this, session, (byte) 1)));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
