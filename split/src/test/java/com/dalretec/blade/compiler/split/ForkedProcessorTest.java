/*
 * Compiles a one-class source with ForkedProcessor and checks the result: for a @Forked class it
 * generates SubProcessor, which creates the class, registers it with ForkService under the tag,
 * and subscribes a handler with the annotation's sticky and priority on the main thread. An empty
 * tag or an annotated interface must fail with a compile error.
 */
package com.dalretec.blade.compiler.split;

import static com.google.testing.compile.CompilationSubject.assertThat;
import static com.google.testing.compile.Compiler.javac;

import com.google.common.truth.StringSubject;
import com.google.testing.compile.Compilation;
import com.google.testing.compile.JavaFileObjects;

import org.junit.Test;

import javax.tools.JavaFileObject;

/**
 * Runs javac with the processor. The presenter module, which the generated code calls, is not on
 * this classpath: the signatures it calls stand in its place, and that module's tests run the code.
 */
public class ForkedProcessorTest {
    /**
     * Declares ForkService with the three static methods the generated code calls, typed with
     * Object and with empty bodies, so the generated source compiles on this classpath.
     */
    private static final JavaFileObject FORK_SERVICE = JavaFileObjects.forSourceString(
            "com.dalretec.blade.presenter.splite.ForkService", "package com.dalretec.blade.presenter.splite;\n"
                    + "public class ForkService {\n"
                    + "  public static void registerBoundedApplication(String tag, Object app) {}\n"
                    + "  public static boolean checkForkedEventSubscriber(Class<?> cls) { return true; }\n"
                    + "  public static void handleForkedEvent(Object app, Object event) {}\n"
                    + "}");
    /**
     * Empty ForkedEvent so the generated handler's parameter type resolves.
     */
    private static final JavaFileObject FORKED_EVENT = JavaFileObjects.forSourceString(
            "com.dalretec.blade.presenter.splite.ForkedEvent", "package com.dalretec.blade.presenter.splite;\n"
                    + "public class ForkedEvent {}");

    private static Compilation compile(String source) {
        // Each source is demo.Sub and imports Forked, so the generated class is always named
        // demo.SubProcessor.
        JavaFileObject file = JavaFileObjects.forSourceString("demo.Sub", "package demo;\n"
                + "import com.dalretec.blade.api.split.Forked;\n" + source);
        return javac().withProcessors(new ForkedProcessor()).compile(file, FORK_SERVICE, FORKED_EVENT);
    }

    @Test
    public void forkedClassGetsRegisteringBuilder() {
        Compilation compilation = compile("@Forked(tag = \"x\", priority = 3, sticky = true) public class Sub {}");

        assertThat(compilation).succeeded();
        StringSubject generated = assertThat(compilation).generatedSourceFile("demo.SubProcessor").contentsAsUtf8String();
        // These checks match exact text, newlines and spacing included, so any formatting change
        // in the generated source fails them.
        generated.contains("@AutoService(com.dalretec.blade.comm.util.Builder.class)\npublic class SubProcessor implements Builder {");
        generated.contains("this.sub = new demo.Sub();");
        generated.contains("ForkService.registerBoundedApplication(\"x\",this.sub);");
        // The annotation's priority 3 and sticky true must reach the generated @Subscribe, with
        // thread mode MAIN.
        generated.contains("threadMode = org.greenrobot.eventbus.ThreadMode.MAIN,\n      sticky = true,\n      priority = 3");
        generated.contains("ForkService.handleForkedEvent(this.sub,forkedEvent);");
    }

    @Test
    public void emptyTagIsACompileError() {
        // Leaving out tag must fail the same way as an empty one.
        Compilation compilation = compile("@Forked public class Sub {}");

        assertThat(compilation).hadErrorContaining("tag() in @Forked for class demo.Sub is Empty! that's not allowed");
    }

    @Test
    public void forkedOnInterfaceIsACompileError() {
        // The tag "x" is valid, so only the interface kind can cause this error.
        Compilation compilation = compile("@Forked(tag = \"x\") public interface Sub {}");

        assertThat(compilation).hadErrorContaining("Only @CLASS  can be annotated with @Forked");
    }
}
