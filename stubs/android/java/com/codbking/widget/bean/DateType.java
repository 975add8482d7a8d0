// Stand-in for DatePickDialog (com.codbking.widget), not the real library: what the dialog picks.
package com.codbking.widget.bean;

public enum DateType {
    /** Year, month, day, hour and minute. */
    TYPE_ALL
}
