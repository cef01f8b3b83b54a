// Stand-in for the host (Tough As Nails): a player's thirst, which works like the hunger bar.
package toughasnails.api.thirst;

public interface IThirst {
    int getThirst();

    void setThirst(int thirst);

    float getHydration();

    void setHydration(float hydration);

    float getExhaustion();

    void setExhaustion(float exhaustion);
}
