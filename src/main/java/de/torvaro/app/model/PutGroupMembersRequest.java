/*
 * Request holding a list of contact ids, made through Builder. The list reference is stored as
 * given, so later changes to the caller's list show up in the built request.
 */
package de.torvaro.app.model;

import java.util.ArrayList;

public class PutGroupMembersRequest {
	final ArrayList<String> contactids;

	private PutGroupMembersRequest(Builder builder) {
        contactids = builder.contactids;
    }

    public static final class Builder {
        private ArrayList<String> contactids;

		public Builder contactids(ArrayList<String> contactids) {
			this.contactids = contactids;
			return this;
		}

        public PutGroupMembersRequest build() {
            return new PutGroupMembersRequest(this);
        }
    }
}
