/*
 * The top-level start-up data: settings, navigation items, tabs, and the lists of pages, brands,
 * lookbooks, categories, banners and countries. None of the lists gets an initial value, so any
 * list absent from the data stays null. Each getter returns the stored list itself rather than a
 * copy, so changes a caller makes are seen by every other holder of this response.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

import app.model.catalog.Lookbook;
import app.model.catalog.Page;
import catalog.Category;
import java.util.ArrayList;

public class StartupResponse {
    private StartupConfig settings;
    private ArrayList<StartupItem> navigation;
    private ArrayList<MainTab> tabs;
    private ArrayList<Page> pages;
    private ArrayList<Brand> brands;
    private ArrayList<Lookbook> lookbooks;
    private ArrayList<Category> categories;
    private ArrayList<ContentItem> banners;
    private ArrayList<Country> countries;

    public StartupConfig getSettings() {
        return settings;
    }

    public ArrayList<StartupItem> getNavigation() {
        return navigation;
    }

    public ArrayList<MainTab> getTabs() {
        return tabs;
    }

    public ArrayList<Page> getPages() {
        return pages;
    }

    public ArrayList<Brand> getBrands() {
        return brands;
    }

    public ArrayList<Lookbook> getLookbooks() {
        return lookbooks;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<ContentItem> getBanners() {
        return banners;
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }
}
