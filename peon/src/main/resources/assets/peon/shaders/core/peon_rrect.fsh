#version 150

// Rectangle arrondi : la marge du quad (flou + 1 px) entoure la boîte ; UV 0..1 couvre le quad.
uniform vec4 ColorModulator;
uniform vec2 USize;
uniform float URadius;
uniform float USoft;
uniform float UBorder;
uniform float UGrain;
uniform vec2 UToon;
uniform float UChamfer;
uniform float UHachure;
uniform vec2 UPunch;
uniform float UNoise;
uniform float UHalftone;
uniform vec2 UScreen;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

float boite(vec2 p, vec2 b, float r) {
    vec2 q = abs(p) - b + r;
    return length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - r;
}

float bruit(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}

void main() {
    float marge = USoft > 0.0 ? USoft * 2.0 + 2.0 : 1.0;
    vec2 p = (texCoord0 - 0.5) * USize;
    vec2 demi = max(USize * 0.5 - marge, vec2(0.0));
    float d = boite(p, demi, min(URadius, min(demi.x, demi.y)));
    // Chanfrein : les coins coupés à 45°.
    if (UChamfer > 0.0) d = max(d, abs(p.x) + abs(p.y) - (demi.x + demi.y - UChamfer));
    float a = USoft > 0.0 ? 1.0 - smoothstep(-USoft, USoft, d) : clamp(0.5 - d, 0.0, 1.0);
    // Liseré : seul le bord de la boîte reste.
    if (UBorder > 0.0) a *= clamp(d + UBorder + 0.5, 0.0, 1.0);
    // Trous de timbre le long du bord.
    if (UPunch.x > 0.0 && UPunch.y > 0.0) {
        vec2 t = mod(p + demi, UPunch.x) - UPunch.x * 0.5;
        if (d > -UPunch.y && length(t) < UPunch.y) a = 0.0;
    }
    vec4 c = vertexColor * ColorModulator;
    // Contour d'encre (relevé : sombre en bas, enfoncé : sombre en haut).
    if (UToon.x > 0.0 && d > -UToon.x) c.rgb *= 0.35;
    else if (UToon.x > 0.0 && p.y * UToon.y > demi.y - UToon.x * 2.0) c.rgb *= 0.8;
    // Hachures d'encre en diagonale.
    if (UHachure > 0.0 && mod(p.x + p.y, 4.0) < 1.0) c.rgb *= 1.0 - UHachure;
    vec2 pixel = gl_FragCoord.xy;
    // Grain et bruit du papier.
    c.rgb *= 1.0 - (UGrain * 0.15 + UNoise) * bruit(pixel);
    // Trame de demi-teinte.
    if (UHalftone > 0.0 && UScreen.x > 0.0) {
        vec2 cellule = mod(pixel, UScreen.x) - UScreen.x * 0.5;
        if (length(cellule) < UScreen.y) c.rgb *= 1.0 - UHalftone;
    }
    if (a <= 0.0) discard;
    fragColor = vec4(c.rgb, c.a * a);
}
