package historylist;

import java.util.Calendar;

/**
 * The period of the history to clear, chosen by position: 1 the last hour, 2 today, 3 the last
 * seven days, 4 always; 0 clears nothing.
 */
public final class HistoryFilter {
    public int selection;

    public void setSelection(int selection) {
        this.selection = selection;
    }

    /**
     * The first start date (seconds) of the period, or Long.MAX_VALUE when none is chosen.
     */
    public long getStartDate(long nowMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowMillis);
        switch (selection) {
            case 1:
                calendar.add(Calendar.HOUR_OF_DAY, -1);
                break;
            case 2:
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                break;
            case 3:
                calendar.add(Calendar.DAY_OF_MONTH, -7);
                break;
            case 4:
                return Long.MIN_VALUE;
            default:
                return Long.MAX_VALUE;
        }
        return calendar.getTimeInMillis() / 1000L;
    }
}
