/*
 * Builds an Image that draws either plainly or, when shaded, through a named shader program. The
 * builder records the region drawable, the shader name and a uniform setter, and newActor picks a
 * plain Image or a ShaderImage from the shaded flag. Each ShaderImage looks up its program in a
 * static cache on every draw, so all images with the same shader name share one program, compiled
 * on the first draw. During a draw the program is bound, the setter fills its uniforms, the image
 * is drawn, and the batch returns to its default shader.
 */
package builder;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.function.Consumer;

/**
 * Builds an Image that draws its skin region through a named shader ("grayscale", uniform
 * u_grayness 0..1), setting the uniforms before each draw.
 */
public class ShaderImageFactory extends HealthBarBuilder<Image, ShaderImageFactory> {
    /**
     * Shared vertex stage for every entry in FRAGMENTS: it passes the vertex colour and the first
     * texture coordinate through and projects the position by u_projTrans, using the attribute
     * names that ShaderProgram defines for SpriteBatch.
     */
    private static final String VERTEX = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "    v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "    v_color.a = v_color.a * (255.0/254.0);\n"
            + "    v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "    gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "}\n";
    /** Fragment shaders by name. */
    private static final ObjectMap<String, String> FRAGMENTS = new ObjectMap<>();
    /**
     * Compiled programs keyed by shader name; only program() fills this cache.
     */
    private static final ObjectMap<String, ShaderProgram> programs = new ObjectMap<>();

    static {
        FRAGMENTS.put("grayscale", "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
                + "varying vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "uniform sampler2D u_texture;\n"
                + "uniform float u_grayness;\n"
                + "void main() {\n"
                + "    vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
                + "    float gray = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
                + "    gl_FragColor = vec4(mix(c.rgb, vec3(gray), u_grayness), c.a);\n"
                + "}\n");
    }

    private boolean shaded;
    private String shader;
    private Consumer<ShaderProgram> uniforms;

    public static ShaderImageFactory create() {
        return new ShaderImageFactory();
    }

    /** Whether the shader is used at all; without it the image draws normally. */
    public ShaderImageFactory shaded(boolean shaded) {
        this.shaded = shaded;
        return this;
    }

    public ShaderImageFactory texture(String region) {
        drawable = skin.getDrawable(region);
        return this;
    }

    public ShaderImageFactory shader(String name) {
        shader = name;
        return this;
    }

    /** Sets the shader's uniforms; called on every draw with the bound program. */
    public ShaderImageFactory uniforms(Consumer<ShaderProgram> uniforms) {
        this.uniforms = uniforms;
        return this;
    }

    @Override
    Image newActor() {
        return shaded ? new ShaderImage(drawable, shader, uniforms) : new Image(drawable);
    }

    /** Compiled on first use, since that needs GL. */
    static ShaderProgram program(String name) {
        ShaderProgram program = programs.get(name);
        if (program == null) {
            program = new ShaderProgram(VERTEX, FRAGMENTS.get(name));
            programs.put(name, program);
        }
        return program;
    }

    static class ShaderImage extends Image {
        private final String shader;
        private final Consumer<ShaderProgram> uniforms;

        ShaderImage(Drawable drawable, String shader, Consumer<ShaderProgram> uniforms) {
            super(drawable);
            this.shader = shader;
            this.uniforms = uniforms;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            ShaderProgram program = program(shader);
            // setShader must come before the uniforms are set: on a batch that is drawing, it
            // flushes what was queued under the old shader and binds this one, so the uniforms
            // land on the bound program.
            batch.setShader(program);
            uniforms.accept(program);
            super.draw(batch, parentAlpha);
            // Null restores the batch's default shader, and the flush this causes draws this
            // image's vertices while the custom program is still in use.
            batch.setShader(null);
        }
    }
}
