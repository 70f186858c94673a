/*
 * Carries a file extension, an attach target and ccat, set through the chained Builder and copied
 * by build into final fields. attachto is stored as the enum's toString text, so passing null to
 * that setter throws NullPointerException. Values never set remain null.
 */
package de.torvaro.app.model;

import de.torvaro.app.presenter.AbstractAttachmentUploadPresenter;

public class AttachmentUploadStep1 {

    final String file_ext;
    final String attachto;
    final String ccat;

    private AttachmentUploadStep1(Builder builder) {
        this.file_ext = builder.file_ext;
        this.attachto = builder.attachto;
        this.ccat = builder.ccat;
    }

    public static final class Builder {

        private String file_ext;
        private String attachto;
        private String ccat;

        public Builder file_ext(String file_ext) {
            this.file_ext = file_ext;
            return this;
        }

        public Builder attachto(AbstractAttachmentUploadPresenter.AttachTo attachto) {
            this.attachto = attachto.toString();
            return this;
        }

        public Builder ccat(String ccat) {
            this.ccat = ccat;
            return this;
        }

        public AttachmentUploadStep1 build() {
            return new AttachmentUploadStep1(this);
        }
    }
}
