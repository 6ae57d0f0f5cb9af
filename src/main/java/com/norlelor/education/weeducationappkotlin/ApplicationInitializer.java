/*
 * Provides one static companion whose initialize method checks that the Application argument is
 * non-null and then returns without doing anything else.
 */
package com.norlelor.education.weeducationappkotlin;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

public abstract class ApplicationInitializer {
    public static final ApplicationInitializerCompanion applicationInitializerCompanion = new ApplicationInitializerCompanion(null);

    public static final class ApplicationInitializerCompanion {
        private ApplicationInitializerCompanion() {
        }

        /**
         * The static field calls this with null; the marker argument only selects this overload
         * and is otherwise ignored.
         */
        public ApplicationInitializerCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void initialize(Application application) {
            Intrinsics.checkNotNullParameter(application, "application");
        }
    }
}
