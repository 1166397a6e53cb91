/*
 * Serves as the schema delegate of the location database, passing schema version 9, a fixed
 * identity hash and null to the OrientationHelper constructor. getVersion reports the inherited
 * previousSize field, and the open and pre-migrate hooks do nothing. Every layout method inherited
 * from OrientationHelper throws UnsupportedOperationException, so this object is only usable
 * through DatabaseOpenHelper.
 */
package unnamed;

import android.view.View;

import com.quadatix.positionrecorder.LocationDatabase_Impl;

/**
 * The open delegate of LocationDatabase: version 9 and its identity hash, with the create, drop
 * and validation code of OrientationHelper. Opening and migrating need nothing
 * more of it (no FTS tables, no callbacks), so onOpen and onPreMigrate do nothing.
 */
public final class LocationOpenHelper extends OrientationHelper implements DatabaseOpenHelper {
    public final LocationDatabase_Impl database;

    public LocationOpenHelper(LocationDatabase_Impl database) {
        // Keeps the database so the delegate can refer to it. The third superclass argument is
        // null.
        super(9, "bf8ab019c7d85b289ccd50643ca6e00f", null);
        this.database = database;
    }

    @Override
    public int getVersion() {
        // Returns the version from the inherited previousSize field rather than from a constant
        // held in this class.
        return previousSize;
    }

    @Override
    public void onOpen(SqlConnection connection) {
    }

    @Override
    public void onPreMigrate(SqlConnection connection) {
    }

    // OrientationHelper's layout half has no meaning for the schema delegate.

    private static UnsupportedOperationException notLayout() {
        // Builds a new exception on each call. Every layout override throws it, so any use of this
        // object as a layout helper fails at once rather than returning a measurement.
        return new UnsupportedOperationException("schema delegate, not a layout orientation helper");
    }

    @Override
    public int getDecoratedEnd(View view) {
        throw notLayout();
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        throw notLayout();
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        throw notLayout();
    }

    @Override
    public int getDecoratedStart(View view) {
        throw notLayout();
    }

    @Override
    public int getEndAfterPadding() {
        throw notLayout();
    }

    @Override
    public int getEndPadding() {
        throw notLayout();
    }

    @Override
    public int getStartAfterPadding() {
        throw notLayout();
    }

    @Override
    public int getStartPadding() {
        throw notLayout();
    }

    @Override
    public int getTotalSpace() {
        throw notLayout();
    }

    @Override
    public int getTotalSpaceChange() {
        throw notLayout();
    }

    @Override
    public int getEnd() {
        throw notLayout();
    }

    @Override
    public int getTransformedEndWithDecoration(View view) {
        throw notLayout();
    }

    @Override
    public int getTransformedStartWithDecoration(View view) {
        throw notLayout();
    }

    @Override
    public void offsetChildren(int offset) {
        throw notLayout();
    }
}
