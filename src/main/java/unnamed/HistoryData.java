package unnamed;

/**
 * Field type of HistoryActivity.historyData; nothing reads or writes the field.
 */
public final class HistoryData {
}
