/*
 * Groups header style choices for three pages, home, overview and product, each as a PageStyles
 * with one HeaderStyle per home slot one to five plus a page header and footer. HeaderStyle has
 * only HEADER_1, so each of those fields is either HEADER_1 or null. The three page fields have no
 * initialiser, so getHome, getOverview and getProduct can return null even though StartupConfig
 * creates the HeaderStyles itself.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

public class HeaderStyles {
    private PageStyles home;
    private PageStyles overview;
    private PageStyles product;

    public PageStyles getHome() {
        return home;
    }

    public PageStyles getOverview() {
        return overview;
    }

    public PageStyles getProduct() {
        return product;
    }


    /** The header style of each part of a page that can have one. */
    public static class PageStyles {
        private HeaderStyle home1;
        private HeaderStyle home2;
        private HeaderStyle home3;
        private HeaderStyle home4;
        private HeaderStyle home5;
        private HeaderStyle pageHeader;
        private HeaderStyle pageFooter;

        public HeaderStyle getHome1() {
            return home1;
        }

        public HeaderStyle getHome2() {
            return home2;
        }

        public HeaderStyle getHome3() {
            return home3;
        }

        public HeaderStyle getHome4() {
            return home4;
        }

        public HeaderStyle getHome5() {
            return home5;
        }

        public HeaderStyle getPageHeader() {
            return pageHeader;
        }

        public HeaderStyle getPageFooter() {
            return pageFooter;
        }
    }
}
