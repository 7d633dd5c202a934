// Stand-in for the JSR-184 (M3G) renderer: Appearance, keeps polygon mode, material and textures.
package javax.microedition.m3g;

public class Appearance extends Object3D {

    private PolygonMode polygonMode;
    private Material material;
    private final Texture2D[] textures = new Texture2D[2];

    public void setPolygonMode(PolygonMode polygonMode) {
        this.polygonMode = polygonMode;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    /** index is the texture unit (0 or 1). */
    public void setTexture(int index, Texture2D texture) {
        textures[index] = texture;
    }

    Object3D[] references() {
        return new Object3D[] { polygonMode, material, textures[0], textures[1] };
    }
}
