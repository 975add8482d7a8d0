// Stand-in for DatePickDialog (com.codbking.widget), not the real library: hears each change of
// the date being picked.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
