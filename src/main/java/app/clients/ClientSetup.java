/*
 * Each field is final and is set by the only constructor. The constructor stores its arguments as
 * given, with no copying or null checks, so a setup cannot be reassigned after creation, though
 * the objects it refers to may still change.
 */
package app.clients;

import android.accounts.Account;

import app.sets.SmallSet;
import app.signin.SignInConfig;

/** The settings of a service client: account, scopes, package names and sign-in options. */
public final class ClientSetup {

    public final Account account;
    public final SmallSet scopes;
    public final String realClientPackageName;
    public final String contextClassName;
    public final SignInConfig signInConfig;

    public ClientSetup(Account account, SmallSet scopes, String realClientPackageName, String contextClassName, SignInConfig signInConfig) {
        this.account = account;
        this.scopes = scopes;
        this.realClientPackageName = realClientPackageName;
        this.contextClassName = contextClassName;
        this.signInConfig = signInConfig;
    }
}
