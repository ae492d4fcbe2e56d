/*
 * Feedback type that inherits HttpPojo and declares no members of its own.
 */
package com.tellevel.swingmusic.pojo;

import com.tellevel.heroescapelib.pojo.HttpPojo;

public class Feedback extends HttpPojo {
}
