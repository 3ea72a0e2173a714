/*
 * Holds shop-wide settings from the start-up config: platform, website and conditions links,
 * contact keys, currency, VAT and payment flow, opening page, update warning, search sorting and
 * which customer fields are required. Every method is a plain getter, so nothing is checked or
 * defaulted here beyond the field initialisers. Enum fields stay null when no value is given, so a
 * switch on one of them needs a null check first or it throws.
 */
package nl.galnolix.galnolix.app.model.gson.startup;

import api.SortingType;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.SortOption;

public class GeneralSettings {
    private PlatformType shopType;
    private String websiteUrl;
    private String conditionsUrl;
    private String whatsapp;
    private String facebookMessengerKey;
    /**
     * Starts as an empty Currency so getCurrency().getCode() can be chained without a null check;
     * the code and symbol inside can still be null.
     */
    private Currency currency = new Currency();
    private VatMode vat;
    private LoyaltyType phoneNumberFormat;
    /**
     * CheckoutMode has the same constant names, so StartupConfig.sameName(CheckoutMode.class,
     * getPaymentFlow()) converts this value.
     */
    private CheckoutMethod paymentFlow;
    private PageType openingPageLayout;
    private UpdateWarning updateWarning;
    private HideMode showSingleVariant;
    private SortingType defaultSortingSearch;
    /**
     * Starts empty, so a loop over the sort options simply runs zero times when none were given.
     */
    private ArrayList<SortOption> sortingOptions = new ArrayList<>();
    /**
     * Boxed Long, so an absent messages page id stays null instead of 0; unboxing it without a
     * null check throws.
     */
    private Long pageIdMessages;
    private int rateBannerVisits;
    /**
     * The int and boolean fields from here on default to 0 and false, so an unset requirement
     * reads as not required.
     */
    private boolean corporateAccount;
    private boolean genderRequired;
    private boolean phoneNumberRequired;
    private boolean mobilePhoneNumberRequired;
    private boolean addCompanyNameToDeliveryAddress;
    private boolean backInStockNotifications;
    private boolean enableEanSearch;
    private boolean showMessagesPage;
    private boolean showWebPagesViaWebview;

    public PlatformType getShopType() {
        return shopType;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public String getConditionsUrl() {
        return conditionsUrl;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getFacebookMessengerKey() {
        return facebookMessengerKey;
    }

    public Currency getCurrency() {
        return currency;
    }

    public VatMode getVat() {
        return vat;
    }

    public LoyaltyType getPhoneNumberFormat() {
        return phoneNumberFormat;
    }

    public CheckoutMethod getPaymentFlow() {
        return paymentFlow;
    }

    public PageType getOpeningPageLayout() {
        return openingPageLayout;
    }

    public UpdateWarning getUpdateWarning() {
        return updateWarning;
    }

    public HideMode getShowSingleVariant() {
        return showSingleVariant;
    }

    public SortingType getDefaultSortingSearch() {
        return defaultSortingSearch;
    }

    public ArrayList<SortOption> getSortingOptions() {
        return sortingOptions;
    }

    public Long getPageIdMessages() {
        return pageIdMessages;
    }

    public int getRateBannerVisits() {
        return rateBannerVisits;
    }

    public boolean isCorporateAccount() {
        return corporateAccount;
    }

    public boolean isGenderRequired() {
        return genderRequired;
    }

    public boolean isPhoneNumberRequired() {
        return phoneNumberRequired;
    }

    public boolean isMobilePhoneNumberRequired() {
        return mobilePhoneNumberRequired;
    }

    public boolean isAddCompanyNameToDeliveryAddress() {
        return addCompanyNameToDeliveryAddress;
    }

    public boolean isBackInStockNotifications() {
        return backInStockNotifications;
    }

    public boolean isEnableEanSearch() {
        return enableEanSearch;
    }

    public boolean isShowMessagesPage() {
        return showMessagesPage;
    }

    public boolean isShowWebPagesViaWebview() {
        return showWebPagesViaWebview;
    }


    /** The shop's currency: its ISO code and the symbol (value) shown with prices. */
    public static class Currency {
        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }
}
