/* Stand-in for LiteOrm (com.litesuits.orm, not served by Maven Central): how a primary key gets its value. */
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The database numbers the row (INTEGER PRIMARY KEY AUTOINCREMENT); a key of 0 or below is unset. */
    AUTO_INCREMENT,
    /** The object carries its own key. */
    BY_MYSELF
}
