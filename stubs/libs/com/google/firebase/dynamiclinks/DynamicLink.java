// Stand-in for Firebase Dynamic Links' link builder (com.google.firebase:firebase-dynamic-links),
// which no registry here serves. It builds the long link form: the domain URI prefix with the
// parameters in its query.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DynamicLink {

    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {

        private final Map<String, String> parameters = new LinkedHashMap<>();

        private String domainUriPrefix;

        Builder() {
        }

        public Builder setLink(Uri link) {
            put("link", link);
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            parameters.putAll(androidParameters.parameters);
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            parameters.putAll(iosParameters.parameters);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            parameters.putAll(socialMetaTagParameters.parameters);
            return this;
        }

        private void put(String key, Object value) {
            if (value != null) {
                parameters.put(key, value.toString());
            }
        }

        public DynamicLink buildDynamicLink() {
            if (domainUriPrefix == null || domainUriPrefix.isEmpty()) {
                throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix().");
            }
            String prefix = domainUriPrefix.startsWith("http") ? domainUriPrefix : "https://" + domainUriPrefix;
            Uri.Builder builder = Uri.parse(prefix).buildUpon().path("/");
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return new DynamicLink(builder.build());
        }

        /** Completes with the long link, as no link service can shorten it. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final Uri link = buildDynamicLink().getUri();
            // The task comes back already complete and holds the same long URI that
            // buildDynamicLink gives, whereas Firebase's own buildShortDynamicLink completes only
            // after its service answers with a shortened link.
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return link;
                }
            });
        }
    }

    public static final class AndroidParameters {

        final Map<String, String> parameters = new LinkedHashMap<>();

        AndroidParameters() {
        }

        public static final class Builder {

            private final AndroidParameters built = new AndroidParameters();

            public Builder(String packageName) {
                built.parameters.put("apn", packageName);
            }

            public AndroidParameters build() {
                return built;
            }
        }
    }

    public static final class IosParameters {

        final Map<String, String> parameters = new LinkedHashMap<>();

        IosParameters() {
        }

        public static final class Builder {

            private final IosParameters built = new IosParameters();

            public Builder(String bundleId) {
                if (bundleId != null) {
                    built.parameters.put("ibi", bundleId);
                }
            }

            public Builder setAppStoreId(String appStoreId) {
                if (appStoreId != null) {
                    built.parameters.put("isi", appStoreId);
                }
                return this;
            }

            public IosParameters build() {
                return built;
            }
        }
    }

    public static final class SocialMetaTagParameters {

        final Map<String, String> parameters = new LinkedHashMap<>();

        SocialMetaTagParameters() {
        }

        public static final class Builder {

            private final SocialMetaTagParameters built = new SocialMetaTagParameters();

            public Builder setTitle(String title) {
                if (title != null) {
                    built.parameters.put("st", title);
                }
                return this;
            }

            public Builder setDescription(String description) {
                if (description != null) {
                    built.parameters.put("sd", description);
                }
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                if (imageUrl != null && !Uri.EMPTY.equals(imageUrl)) {
                    built.parameters.put("si", imageUrl.toString());
                }
                return this;
            }

            public SocialMetaTagParameters build() {
                return built;
            }
        }
    }
}
