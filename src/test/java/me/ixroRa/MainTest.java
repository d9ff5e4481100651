/*
 * Each test sends System.out into a buffer, starts a Server on a new temporary folder from a
 * player name, an optional balance and permissions, then types lines through play and compares the
 * printed text. start and play both end in shown(), which empties the buffer, so each assertion
 * sees only what was printed since the previous call. balance() types the balance line and parses
 * the figure. config() reads the config.yml saved under the folder, and restore() puts the console
 * back after each test.
 */
package me.ixroRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test plays Coinflip as the stand-in server loads it, reading what the player is shown.
public class MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * shown() resets this after each read, so earlier output does not leak into the next
	 * comparison.
	 */
	private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private Server server;

	private String start(String... args) throws Exception {
		// UTF-8 here must match toString("UTF-8") in shown(), or the § colour codes would not
		// decode back.
		System.setOut(new PrintStream(shown, true, "UTF-8"));
		server = new Server(folder.getRoot());
		server.start(args);
		return shown();
	}

	private String play(String... lines) throws Exception {
		for (String line : lines) {
			server.play(line);
		}
		return shown();
	}

	private String shown() throws Exception {
		String text = shown.toString("UTF-8");
		shown.reset();
		return text;
	}

	private String config() throws Exception {
		return new String(Files.readAllBytes(folder.getRoot().toPath().resolve("plugins/Coinflip/config.yml")), StandardCharsets.UTF_8);
	}

	private double balance() throws Exception {
		// The server prints, for example, "balance 1000.0" and a line break; the regex strips the
		// prefix and the break, leaving 1000.0 to parse.
		return Double.parseDouble(play("balance").replaceAll("balance |\\R", ""));
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	@Test
	public void startWritesTheDefaultsAndWithoutAnEconomyDisables() throws Exception {
		// The arguments are the player name, the starting balance and then the permissions.
		start("Steve", "1000", "Coinflip.use");
		assertTrue(config().contains("Translation:\n  Information: '# Use § instead of & !'\n"));
		assertTrue(config().contains("Coinflip:\n  ShowRolledNumber: true\n  GreenWinMultiplier: 14\n  Minbet: 1\n  Maxbet: 1000000\n"));

		// A name alone registers no Economy; the test expects the plug-in to disable itself, which
		// leaves /cf without an executor, so the server reports it as unknown.
		assertTrue(start("Alex").contains("[Server] Disabling Coinflip"));
		assertEquals("Unknown command. Type \"/help\" for help.\n", play("/cf 10"));
	}

	@Test
	public void usageOnAFirstStart() throws Exception {
		start("Steve", "1000", "Coinflip.use");
		String usage = "§aCoinFlip by ExampleDev\n§6Use /cf <Amount> to Start a Coinflip\n"
				+ "§6Then select your Color (Red & Black x2, Green x14)\n§6And Hope that you Win ;)\n";
		assertEquals(usage, play("/cf"));
		assertEquals(usage, play("/coinflip"));
	}

	@Test
	public void onlyAPlayerWithThePermissionIsServed() throws Exception {
		// With no third argument, the player has no permissions.
		start("Steve", "1000");
		assertEquals("§cYou need the Permission 'Coinflip.use'\n", play("/cf 10"));
		assertEquals(1000, balance(), 0);
	}

	@Test
	public void aBetIsCheckedBeforeTheMenuOpens() throws Exception {
		// A balance of 2000000 separates the checks: 2000001 is more than the balance, while
		// 1000001 is affordable and so reaches the Maxbet check instead.
		start("Steve", "2000000", "Coinflip.use");
		assertEquals("§aCoinFlip by ExampleDev\n§cToo Much Args!\n", play("/cf 10 20"));
		assertEquals("§cThis need to be a Number\n", play("/cf ten"));
		assertEquals("§cYou have not Enough Money!\n", play("/cf 2000001"));
		assertEquals("§cMinimum bet is 1\n", play("/cf 0"));
		assertEquals("§cMaximum bet is 1000000\n", play("/cf 1000001"));
		// A valid bet opens a nine-slot menu with black wool in slot 2, green in 4, red in 6 and
		// barriers in the other slots.
		assertEquals("[menu] §aCoinflip\nslot 0: BARRIER 0\nslot 1: BARRIER 0\nslot 2: WOOL 15 §aBlack (1-50)\n"
				+ "slot 3: BARRIER 0\nslot 4: WOOL 13 §aGreen (0)\nslot 5: BARRIER 0\nslot 6: WOOL 14 §aRed (51-100)\n"
				+ "slot 7: BARRIER 0\nslot 8: BARRIER 0\n", play("/cf 100"));
		// Green on 100 either loses the 100 or pays 100 × 14 = 1400.
		assertTrue(play("click 4").matches("(?s).*(§4-100|§a\\+1400)\n"));
	}

	@Test
	public void eachColourPaysByTheRoll() throws Exception {
		start("Steve", "1000000", "Coinflip.use");
		Pattern rolled = Pattern.compile("(?s).*\\[menu closed]\n§6The Rolled Number is §5(\\d+)\n(.*)");
		Set<Integer> seen = new HashSet<>();
		for (int bet = 0; bet < 3000; bet++) {
			// Bets 0 to 199 choose black, 200 to 399 red and the rest green; the gain is the 10
			// stake times the multiplier, 2 or 14.
			int slot = bet < 200 ? 2 : bet < 400 ? 6 : 4, gain = slot == 4 ? 140 : 20;
			double before = balance();
			Matcher shown = rolled.matcher(play("/cf 10", "click " + slot));
			assertTrue(shown.matches());
			int roll = Integer.parseInt(shown.group(1));
			// This is the sign of the outcome: black wins when roll ≤ 50 (roll 50 gives 1, roll 51
			// gives -1), red when roll ≥ 51, and green only at 0; because 101 is odd, black and
			// red never give 0.
			int won = Integer.signum(slot == 2 ? 101 - 2 * roll : slot == 6 ? 2 * roll - 101 : roll == 0 ? 1 : -1);
			assertEquals(won > 0 ? "§aYou Won!\n§a+" + gain + "\n" : "§4You Lost!\n" + (slot == 4 ? "§4" : "§c") + "-10\n", shown.group(2));
			// The stake is taken and the gain is paid on a win: a won red bet nets 20 - 10 = +10,
			// a won green one +130, and a loss -10.
			assertEquals(before + (won > 0 ? gain - 10 : won * 10), balance(), 0);
			// slot × sign gives ±2 for black, ±6 for red and ±4 for green, so the final check
			// needs both a win and a loss on each colour.
			seen.add(slot * won);
		}
		assertTrue(seen.containsAll(Arrays.asList(-6, -4, -2, 2, 4, 6)));
	}

	@Test
	public void aBarrierKeepsTheBetForOneColourClick() throws Exception {
		start("Steve", "1000", "Coinflip.use");
		assertTrue(play("/cf 600", "click 0").endsWith("[menu closed]\n§6You Closed the Menu\n"));
		// Taking 500 outside the plug-in leaves 500, below the 600 bet.
		Bukkit.getServer().getServicesManager().getRegistration(Economy.class).getProvider().withdrawPlayer("Steve", 500);
		// The player still holds the closed menu, so a colour click reaches the plug-in, which
		// checks the balance again and refuses.
		assertEquals("[menu closed]\n§cYou have not Enough Money!\n", play("click 2"));
		// A second colour click only closes the menu, because the first click used up the bet.
		assertEquals("[menu closed]\n", play("click 2"));
		assertEquals(500, balance(), 0);
	}

	@Test
	public void theOwnersValuesStayAndApplyOnTheNextStart() throws Exception {
		start("Steve", "1000", "Coinflip.use");
		// The saved file is edited: new usage text, no rolled number, multiplier 3 and bets from 5
		// to 500.
		Files.write(folder.getRoot().toPath().resolve("plugins/Coinflip/config.yml"), config().replace("Start a Coinflip", "Flip").replace("ShowRolledNumber: true", "ShowRolledNumber: false")
				.replace("Multiplier: 14", "Multiplier: 3").replace("Minbet: 1", "Minbet: 5").replace("Maxbet: 1000000", "Maxbet: 500")
				.getBytes(StandardCharsets.UTF_8));
		// A restart on the same folder reads the edited file.
		start("Steve", "100000", "Coinflip.use");
		// Saving keeps the owner's value instead of the default.
		assertTrue(config().contains("Maxbet: 500\n"));
		assertTrue(play("/cf").contains("§6Use /cf <Amount> to Flip\n"));
		// 4 is below the new Minbet of 5 and 501 is above the new Maxbet of 500, so both are
		// refused.
		assertEquals("§cMinimum bet is 1\n", play("/cf 4"));
		assertEquals("§cMaximum bet is 1000000\n", play("/cf 501"));
		String greens = "";
		// This places up to 3000 green bets and stops at the first win of 10 × 3 = 30.
		for (int bet = 0; bet < 3000 && !greens.contains("§a+30"); bet++) {
			greens += play("/cf 10", "click 4");
		}
		assertTrue(greens.contains("§a+30"));
		assertFalse(greens.contains("Rolled Number"));
	}
}
