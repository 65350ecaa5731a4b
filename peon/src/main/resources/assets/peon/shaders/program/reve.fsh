#version 150

// Le rêve : un voile clair qui monte avec la distance de vue (Loin), un peu de douceur aux bords,
// et le coup (Coup, de 0 à 1) qui dédouble et éclaire l'image un instant.
uniform sampler2D DiffuseSampler;
uniform vec2 InSize;
uniform float Loin;
uniform float Coup;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 ecart = vec2(Coup * 6.0 / InSize.x, 0.0);
    vec3 c = texture(DiffuseSampler, texCoord).rgb;
    vec3 dedouble = (texture(DiffuseSampler, texCoord + ecart).rgb + texture(DiffuseSampler, texCoord - ecart).rgb) * 0.5;
    c = mix(c, dedouble, Coup * 0.6);
    float gris = dot(c, vec3(0.299, 0.587, 0.114));
    c = mix(c, vec3(gris), 0.12);
    c = mix(c, vec3(0.88, 0.92, 1.0), 0.06 * clamp(Loin / 768.0, 0.0, 1.0));
    vec2 v = texCoord - 0.5;
    c *= 1.0 - dot(v, v) * 0.5;
    c *= 1.0 + Coup * 0.25;
    fragColor = vec4(c, 1.0);
}
