package gg.solvenor.peon.client;

import gg.solvenor.peon.PeonSols;

import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.renderer.v1.Renderer;
import net.fabricmc.fabric.api.renderer.v1.RendererAccess;
import net.fabricmc.fabric.api.renderer.v1.material.BlendMode;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.fabricmc.fabric.api.renderer.v1.mesh.MutableQuadView;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.model.ForwardingBakedModel;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1087;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5819;

/// Jonction naturelle: les blocs «sol_*» (hors herbe) reçoivent des liserés
/// d'herbe sur les bords et les coins qui touchent un sol d'herbe.
///
/// Les liserés sont ajoutés en quads sur la face du dessus, UV verrouillés,
/// sauf quand un bloc opaque est posé dessus.
@Environment(EnvType.CLIENT)
public final class PeonJonction
{
	private PeonJonction()
	{
	}

	private static final class_2960 ID_BORD = class_2960.method_60655("peon", "block/jonction_bord");
	private static volatile class_1058 bord;
	private static class_1058 coin;
	private static RenderMaterial matiere;

	public static void init()
	{
		// Runs after baking. Models that are null or outside the "peon" namespace are returned
		// unchanged.
		ModelLoadingPlugin.register(ctx -> ctx.modifyModelAfterBake().register((ModelModifier.AfterBake) (modele, contexte) ->
		{
			class_2960 id = contexte.resourceId();
			if (modele == null || id == null || !"peon".equals(id.method_12836()))
			{
				return modele;
			}
			String p = id.method_12832();
			// Enveloppe les variantes sol_ sauf l'herbe : la jonction ne se décide
			// qu'au rendu, en regardant les voisins et ce qu'il y a dessus.
			return p.startsWith("block/sol_") && !p.startsWith("block/sol_herbe")
					? new Enveloppe(modele) : modele;
		}));
	}

	private static boolean pret()
	{
		// Loaded lazily, and again whenever the atlas hands out new sprites. Until a Fabric
		// renderer exists this returns false, and blocks draw only their base model.
		Function<class_2960, class_1058> atlas =
				class_310.method_1551().method_1549(class_1059.field_5275);
		class_1058 b = atlas.apply(ID_BORD);
		if (bord != null && b == bord)
		{
			return true;
		}
		Renderer r = RendererAccess.INSTANCE.getRenderer();
		if (r == null)
		{
			return false;
		}
		coin = atlas.apply(class_2960.method_60655("peon", "block/jonction_coin"));
		// Cutout blending drops the transparent pixels of the border sprites so the block's own
		// top stays visible beneath them.
		matiere = r.materialFinder().blendMode(BlendMode.CUTOUT_MIPPED).find();
		bord = b;
		return true;
	}

	/// Le bloc voisin est-il un sol d'herbe ?
	private static boolean herbe(class_1920 vue, class_2338 p)
	{
		return PeonSols.estHerbe(vue.method_8320(p));
	}

	/// Rotation (0..3) du sprite de bord pour chaque côté nord/sud/ouest/est.
	private static final int[] ROT = {0, 2, 3, 1};
	private static final class_2350[] COTES = {
			class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034};

	@Environment(EnvType.CLIENT)
	static final class Enveloppe extends ForwardingBakedModel
	{
		Enveloppe(class_1087 m)
		{
			this.wrapped = m;
		}

		@Override
		public boolean isVanillaAdapter()
		{
			// False forces the emitBlockQuads path, where the borders are added.
			return false;
		}

		@Override
		public void emitBlockQuads(class_1920 vue, class_2680 etat, class_2338 pos,
								   Supplier<class_5819> random, RenderContext ctx)
		{
			// The base quads are emitted first so the borders are drawn over them.
			super.emitBlockQuads(vue, etat, pos, random, ctx);
			if (!pret())
			{
				return;
			}
			// Rien à dessiner si un bloc opaque couvre le dessus.
			if (!vue.method_8320(pos.method_10084()).method_26215()
					&& vue.method_8320(pos.method_10084()).method_26225())
			{
				return;
			}
			boolean[] h = new boolean[4];
			for (int i = 0; i < 4; i++)
			{
				h[i] = herbe(vue, pos.method_10093(COTES[i]));
			}
			QuadEmitter e = ctx.getEmitter();

			// Bandes le long des bords qui touchent de l'herbe.
			for (int i = 0; i < 4; i++)
			{
				if (!h[i])
				{
					continue;
				}
				// A full square on the top face at depth 0. The sprite rotation turns the border
				// toward side i, and BAKE_LOCK_UV ties the texture to the block's position.
				e.square(class_2350.field_11036, 0f, 0f, 1f, 1f, 0f)
						.material(matiere)
						.spriteBake(bord, MutableQuadView.BAKE_LOCK_UV | ROT[i])
						.color(-1, -1, -1, -1)
						.emit();
			}
			// Coins: h[0]=NORD(z-) h[1]=SUD h[2]=OUEST(x-) h[3]=EST(x+), rangés
			// ainsi dans COTES.
			// Planaire x,z: nord-ouest = (0,0), nord-est = (1,0), sud-est = (1,1), sud-ouest = (0,1).
			coin(e, h, 0, 2, pos, vue, 0, -1, -1);
			coin(e, h, 0, 3, pos, vue, 1, 1, -1);
			coin(e, h, 1, 3, pos, vue, 2, 1, 1);
			coin(e, h, 1, 2, pos, vue, 3, -1, 1);
		}

		/// Coin: dessiné seulement quand aucun des deux bords voisins ne touche
		/// l'herbe mais que le bloc en diagonale en est.
		private void coin(QuadEmitter e, boolean[] h, int a, int b, class_2338 pos,
						  class_1920 vue, int rot, int dx, int dz)
		{
			if (h[a] || h[b])
			{
				return;
			}
			if (!herbe(vue, pos.method_10069(dx, 0, dz)))
			{
				return;
			}
			e.square(class_2350.field_11036, 0f, 0f, 1f, 1f, 0f)
					.material(matiere)
					.spriteBake(coin, MutableQuadView.BAKE_LOCK_UV | rot)
					.color(-1, -1, -1, -1)
					.emit();
		}
	}
}
