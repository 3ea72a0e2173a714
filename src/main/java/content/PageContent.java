package content;

import android.content.Context;

import models.PageModel;

/** A CMS page as the page screen shows it: its HTML content wrapped for the web view. */
public class PageContent extends PageModel {

    /** The page's content as a full HTML document, in black text, images no wider than the screen. */
    public String getContentFormatted(Context context) {
        String body = getContent() == null ? "" : getContent();
        String color = String.format("#%06X", 0xFFFFFF & context.getResources().getColor(android.R.color.black, null));
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>body{margin:0;padding:0;color:"
                + color + ";}img{max-width:100%;height:auto;}</style></head><body>" + body + "</body></html>";
    }
}
