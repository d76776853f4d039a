/*
 * Stand-in for the Facebook SDK (a sign-in service): the signed-in user's access token. No one is
 * signed in (no current token) until a login succeeds or a test's own call sets a token.
 */
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken currentAccessToken = null;

    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(Collection<String> permissions, Date expires) {
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /** Signs a user in (a token) or out (null). */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
