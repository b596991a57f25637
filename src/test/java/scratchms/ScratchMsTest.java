package scratchms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScratchMsTest.NoExit.class, instrumentedPackages = "cat.ereza.customactivityoncrash")
public class ScratchMsTest {
    @Implements(CustomActivityOnCrash.class)
    public static class NoExit {
        @Implementation
        protected static void killCurrentProcess() {
            System.out.println("SCRATCH shadow called");
        }
    }

    @Test
    public void t() throws Exception {
        System.out.println("SCRATCH loader " + CustomActivityOnCrash.class.getClassLoader());
        java.lang.reflect.Method m = CustomActivityOnCrash.class.getDeclaredMethod("killCurrentProcess");
        m.setAccessible(true);
        for (java.lang.reflect.Method x : CustomActivityOnCrash.class.getDeclaredMethods()) System.out.println("SCRATCH m " + x.getName());
        System.out.println("SCRATCH before");
        m.invoke(null);
        System.out.println("SCRATCH after");
    }
}
