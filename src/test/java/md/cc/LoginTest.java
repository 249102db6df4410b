package md.cc;

import org.junit.Test;

import md.cc.activity.MainActivity;

import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    @Test
    public void signInOpensHomeWithModules() {
        MainActivity home = login();
        run(1000);
        assertTrue(texts(home), texts(home).contains("张丽"));
    }
}
