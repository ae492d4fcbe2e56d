/* Stand-in for the NewPipe extractor (org.schabi.newpipe, not served by Maven Central); see NewPipe.java for what it fetches. */
package org.schabi.newpipe.extractor;

import java.io.IOException;

/** Fetches a page; the app may hand its own one to NewPipe.init. */
public interface Downloader {
    String download(String siteUrl) throws IOException;
}
