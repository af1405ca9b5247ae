package com.dramevex.gamesdk.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dramevex.gamesdk.login.view.HerosLoginActivity;

import org.junit.Test;

import start.Hosted;

/** Alone in its class: a login parked behind the agreement leaves UserManager's flag set for the JVM. */
public class AgreementTest extends Hosted {

    @Test
    public void loginAskedDuringTheAgreementWaitsForIt() throws Exception {
        host.command("SDKLogin");
        assertFalse(host.top() instanceof HerosLoginActivity);

        host.tap("heros_bt_agreement_ok");
        assertTrue(host.top() instanceof HerosLoginActivity);
    }
}
